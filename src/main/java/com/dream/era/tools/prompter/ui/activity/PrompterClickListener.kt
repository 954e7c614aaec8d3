/*
 * Handles the buttons on the prompter screen, with the branch fixed by caseIndex: close, AI mode
 * switch, settings, orientation, playback reset, mirroring and the document dialog, while any
 * other value jumps to the saved progress. Several branches dereference prompterLayout or
 * switchLayout with !!, so those views must be set before a click.
 */
package com.dream.era.tools.prompter.ui.activity

import android.content.pm.ActivityInfo
import android.view.View
import com.dream.era.common.SharePrefHelper
import com.dream.era.tools.prompter.ui.dialog.PrompterDocumentDialog
import com.dream.era.tools.prompter.ui.dialog.PrompterSettingsDialog
import com.dream.era.tools.prompter.ui.manager.PrompterHelper

/**
 * 视图点击监听器统一处理类
 */
class PrompterClickListener(
    val activity: PrompterActivity,
    val caseIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> {
                activity.finish()
            }

            1 -> {
                var isAiPrompter = !PrompterHelper.isAiPrompter
                activity.switchLayout!!.setSwSelect(isAiPrompter)
                // The new value is persisted under key_is_ai_prompter and applied to the layout
                // only when it differs from the helper's current value.
                if (PrompterHelper.isAiPrompter != isAiPrompter) {
                    PrompterHelper.isAiPrompter = isAiPrompter
                    SharePrefHelper.getInstance().putBoolean(
                        "key_is_ai_prompter",
                        isAiPrompter
                    )
                    activity.prompterLayout!!.setAiPrompter(isAiPrompter)
                }
            }

            2 -> {
                PrompterSettingsDialog(activity, false, activity).apply {
                    show()
                }
            }

            3 -> {
                if (activity.isLandscape) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    // isLandscape is flipped together with the requested orientation, so the next
                    // click goes the other way.
                    activity.isLandscape = false
                } else {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    activity.isLandscape = true
                }
                // The layout refresh is posted to mainHandler rather than run here, so
                // updatePrams(prams, true) runs after this click handler returns.
                activity.mainHandler.post(PrompterLayoutRunnable(activity, 1))
            }

            4 -> {
                activity.updatePlayState(false)
                activity.prompterLayout!!.resetPlayback()
            }

            5 -> {
                val lineHeight = activity.prompterLayout!!.getLineHeight()
                var padding = activity.computeTextRect(lineHeight)
                activity.prompterLayout!!.prams.apply {
                    // The padding is recomputed from the current line height, and mirrorType goes
                    // up by one on each click before the params are reapplied with false.
                    paddingRect = padding
                    mirrorType++
                    activity.prompterLayout!!.updatePrams(this, false)
                }
            }

            6 -> {
                PrompterDocumentDialog(
                    activity,
                    PrompterActivity.currentPrompter!!,
                    activity
                ).show()
            }

            else -> {
                activity.prompterLayout!!.skipToIndex(PrompterActivity.currentPrompter?.lastProgressIndex ?: 0)
                activity.getSkipProgressView().visibility = View.GONE
            }
        }
    }
}
