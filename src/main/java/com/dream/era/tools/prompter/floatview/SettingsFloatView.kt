/*
 * Shows the prompter settings card as a full-screen overlay window and forwards setting changes to
 * the owning PrompterFloatView. addFloatView inflates the layout, wires the close button and the
 * card callbacks, attaches a ScreenOrientationHelper and adds the view through WindowManager.
 * removeFloatView undoes this and fires the dismiss callbacks. When the screen size changes, the
 * window is removed and added again.
 */
package com.dream.era.tools.prompter.floatview

import android.content.Context
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.app.XBApplication
import com.dream.era.tools.prompter.ui.dialog.PrompterSettingsDialog
import com.dream.era.tools.prompter.ui.view.SettingsPrompterCard

class SettingsFloatView(val context: Context, listener: PrompterFloatView) {

    /**
     * The PrompterFloatView passed in is used only through its settings-listener interface.
     */
    val listener: PrompterSettingsDialog.IUpdateSettingsListener = listener

    var rootView: View? = null
    var orientationHelper: ScreenOrientationHelper? = null
    var closeButton: View? = null
    var settingsCard: SettingsPrompterCard? = null

    var windowManager: WindowManager? = null
    var layoutParams: WindowManager.LayoutParams? = null

    var callback: IAddFloatViewCallback? = null
    /**
     * True while the overlay is attached. removeFloatView clears it, and the orientation handler
     * sets it from the re-add result.
     */
    var showing = false

    /**
     * @return 是否成功
     */
    fun addFloatView(): Boolean {
        // An overlay that is already showing counts as success. This method never sets showing
        // itself, so the caller must store its result.
        if (showing) {
            return true
        }
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // 设置 LayoutParams(全局变量）相关参数
        val flag =  WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            flag,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            PixelFormat.RGBA_8888
        )
        layoutParams = params
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL

        // Both offsets are 0 dp, so with this gravity the window sits at the top centre.
        params.x = UIUtils.dpToPx(XBApplication.getApplication(), 0f).toInt()
        params.y = UIUtils.dpToPx(XBApplication.getApplication(), 0f).toInt()

        // 获得悬浮窗口的视图
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_settings_prompter_layout, null)
        val container = rootView!!.findViewById<RelativeLayout>(R.id.root)
        closeButton = rootView!!.findViewById(R.id.iv_close)
        settingsCard = rootView!!.findViewById(R.id.card)
        settingsCard?.setEnterFrom("float")
        closeButton?.setOnClickListener {
            removeFloatView()
        }

        settingsCard?.enableAlpha = true
        settingsCard?.listener = listener
        settingsCard?.closeListener = {
            removeFloatView()
        }

        Handler(Looper.getMainLooper()).postDelayed({
        }, 100)

        orientationHelper = ScreenOrientationHelper(
            rootView,
            object : ScreenOrientationHelper.IOrientationChangeListener {
                override fun onOrientationChange() {
                    Logger.info(
                        TAG,
                        "onOrientationChange() 屏幕方向发生改变，移除重新添加"
                    )
                    // removeFloatView clears showing first, so the following addFloatView does not
                    // return early and really re-adds the window.
                    removeFloatView()
                    showing = addFloatView()
                }
            })

        try {
            windowManager!!.addView(rootView, params)
            return true
        } catch (throwable: Throwable) {
            Logger.errorWithThrowable(TAG, "initWindow() addView异常： " + throwable.localizedMessage, throwable)
            // A window that never attached will not get a removeFloatView, so the helper
            // registered above is unregistered here.
            orientationHelper?.removeListeners()
            return false
        }
    }

    fun removeFloatView() {
        // Returns quietly when addFloatView has never run.
        if (windowManager == null || rootView == null) {
            return
        }
        try {
            // If removeView throws, the catch skips the listener cleanup, the showing reset and
            // both dismiss callbacks.
            windowManager?.removeView(rootView)
            orientationHelper?.removeListeners()
            showing = false
            listener.onDismiss()
            callback?.onDismiss()
        } catch (e: Throwable) {
            Logger.infoWithThrowable(TAG, e.localizedMessage, e)
        }
    }

    companion object {
        const val TAG = "SettingsFloatView"
    }

}
