/*
 * Handles clicks on the camera prompter screen by caseIndex: toggling AI prompter mode, opening
 * the settings or document dialog, or jumping back to the last saved progress. The AI flag is
 * shared through PrompterHelper and kept across launches under key_is_ai_prompter in
 * SharePrefHelper.
 */
package com.dream.era.tools.prompter.ui.activity

import android.view.View

import com.dream.era.common.SharePrefHelper
import com.dream.era.tools.prompter.ui.dialog.PrompterDocumentDialog
import com.dream.era.tools.prompter.ui.dialog.PrompterSettingsDialog
import com.dream.era.tools.prompter.ui.manager.PrompterHelper

class CameraPrompterClickListener(val activity: CameraPrompterActivity, val caseIndex:Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (caseIndex) {
            0 -> {
                val value = !PrompterHelper.isAiPrompter
                // The switch is updated first. The shared flag, the stored preference and the
                // prompter layout change only when the new value differs from the flag.
                activity.xbSwitchAi.setSwSelect(value)
                if (PrompterHelper.isAiPrompter != value) {
                    PrompterHelper.isAiPrompter = value
                    SharePrefHelper.getInstance().putBoolean("key_is_ai_prompter", value)
                    activity.xbPrompterLayout.setAiPrompter(value)
                }
            }

            1 -> {
                PrompterSettingsDialog(activity, true, activity).show()
            }

            2 -> {
                // The !! throws if no current prompter has been set when the document button is
                // clicked.
                PrompterDocumentDialog(activity, CameraPrompterActivity.currentPrompter!!, activity).show()
            }

            else -> {
                // A missing prompter or progress jumps to index 0. The skip hint is then hidden.
                activity.xbPrompterLayout.skipToIndex(CameraPrompterActivity.currentPrompter?.lastProgressIndex?:0)
                activity.tvSkipLastProgress.visibility = View.GONE
            }
        }
    }
}
