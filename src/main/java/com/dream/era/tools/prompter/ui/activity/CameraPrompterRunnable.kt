/*
 * Runs a delayed step on the camera prompter screen: index 0 hides the AI start tips, and any
 * other index reapplies the layout's own prams with the flag true.
 */
package com.dream.era.tools.prompter.ui.activity

import android.view.View

class CameraPrompterRunnable(val activity: CameraPrompterActivity, val caseIndex: Int) : Runnable {

    override fun run() {
        when (caseIndex) {
            0 -> {
                activity.tvAiStartTips.visibility = View.GONE
            }
            else -> {
                activity.xbPrompterLayout.updatePrams(
                    activity.xbPrompterLayout.prams,
                    true
                )
            }
        }

    }
}
