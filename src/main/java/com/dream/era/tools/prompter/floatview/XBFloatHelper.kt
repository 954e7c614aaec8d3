/*
 * Holds the app's single prompter float window and mini float window and switches between them.
 * Both are created lazily on the application context and kept for reuse after they are dismissed.
 * Showing the prompter float closes a visible mini float. The reverse switch happens in
 * PrompterFloatClickListener, which calls showMiniFloat and then removes the prompter window.
 */
package com.dream.era.tools.prompter.floatview

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.dream.era.tools.prompter.RecordAudioService
import com.dream.era.tools.prompter.app.XBApplication
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.xbdata.database.PrompterInfo

object XBFloatHelper {

    var promptFloatView: PrompterFloatView? = null
    var miniFloatView: MiniFloatView? = null

    fun openAccessibilitySettings(context: Context) {
        // Skipped while the recording service is running. If the accessibility screen cannot be
        // opened, the general settings screen is tried instead.
        if (RecordAudioService.isServiceRunning()) {
            return
        }
        try {
            val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
            try {
                val intent = Intent(Settings.ACTION_SETTINGS)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } catch (e1: Throwable) {
                e1.printStackTrace()
            }
        }
    }

    fun showPrompterFloat(prompterInfo: PrompterInfo) {
        // A prompter window that is already visible only swaps its content. Otherwise the window
        // gets the new info, is flagged for relayout, has its play start time zeroed, and is
        // added.
        if (promptFloatView?.isShowing == true) {
            promptFloatView?.updatePrompterInfo(prompterInfo)
        } else {
            if (promptFloatView == null) {
                promptFloatView = PrompterFloatView(XBApplication.getApplication())
            }
            if (miniFloatView?.isShowing == true) {
                miniFloatView?.removeWindow()
            }
            promptFloatView?.let { floatView ->
                floatView.promptInfo = prompterInfo
                floatView.needsRelayout = true
                floatView.playStartTime = 0
                floatView.addFloatView()
            }
        }

    }

    fun showMiniFloat(h: PrompterInfo) {
        if (miniFloatView?.isShowing == true) {
            return
        }
        if (miniFloatView == null) {
            miniFloatView = MiniFloatView(XBApplication.getApplication())
        }
        miniFloatView?.let { floatView ->
            floatView.dismissCallback = null
            floatView.info = h
            floatView.isShowing = floatView.initWindow()
            if (floatView.isShowing) {
                XBEventUtils.logFloatView(FloatViewEnum.MINI_FLOAT, "addView", true)
            }
        }
    }

}
