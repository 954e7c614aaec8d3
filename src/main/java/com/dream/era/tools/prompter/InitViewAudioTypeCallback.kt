/*
 * Handles the choice made in ExtractAudioTypeDialog on behalf of HomeActivity. The local choice
 * opens EditTextActivity with a fresh PrompterInfo, the video code 310 and two flags. The
 * third-party choice opens ThirdImportGuideActivity in a new task.
 */
package com.dream.era.tools.prompter

import android.content.Intent
import com.dream.era.tools.prompter.ui.activity.EditTextActivity
import com.dream.era.tools.prompter.ui.activity.ThirdImportGuideActivity
import com.dream.era.tools.prompter.ui.dialog.ExtractAudioTypeDialog
import com.dream.era.tools.xbdata.database.PrompterInfo

/**
 * Keeps the HomeActivity only as the context used to build and start these activities.
 */
class InitViewAudioTypeCallback(val activity: HomeActivity) :
    ExtractAudioTypeDialog.IExtractAudioTypeCallback {
    override fun onSelected(type: ExtractAudioTypeDialog.ExtractAudioType) {
        when (type) {
            // A local video: the editor extracts with the video code.
            ExtractAudioTypeDialog.ExtractAudioType.LOCAL -> {
                // The PrompterInfo is new and empty, so any content comes from the editor's own
                // extraction.
                activity.startActivity(
                    EditTextActivity.createIntent(
                        activity,
                        PrompterInfo(),
                        310,
                        false,
                        true
                    )
                )
            }

            ExtractAudioTypeDialog.ExtractAudioType.THIRD -> {
                val intent = Intent(activity, ThirdImportGuideActivity::class.java)
                // Assigning flags replaces any already set on this new intent with
                // FLAG_ACTIVITY_NEW_TASK alone.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }
        }
    }
}
