/*
 * Delayed task for the prompter float window, chosen by action code. Codes 0 and 1 hide the
 * playing and remote hints. Code 2 reveals the edit hint when saved progress is above 0. Any other
 * code opens the accessibility permission guide.
 */
package com.dream.era.tools.prompter.floatview

import android.view.View
import com.dream.era.tools.prompter.ui.dialog.GuideAccessiblePermissionActivityDialog

class PrompterFloatRunnable(private val floatView: PrompterFloatView, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                floatView.playingHintView?.visibility = View.GONE
            }
            1 -> {
                floatView.remoteHintView?.visibility = View.GONE
            }
            2 -> {
                if (floatView.promptInfo!!.lastProgressIndex!! > 0) {
                    floatView.editHintView?.visibility = View.VISIBLE
                }
            }
            else -> {
                floatView.context.startActivity(GuideAccessiblePermissionActivityDialog.createIntent(floatView.context))
            }
        }
    }

}
