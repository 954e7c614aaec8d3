package com.dream.era.tools.prompter

import android.content.Intent
import com.dream.era.tools.prompter.ui.activity.EditTextActivity
import com.dream.era.tools.prompter.ui.activity.ThirdImportGuideActivity
import com.dream.era.tools.prompter.ui.dialog.ExtractAudioTypeDialog
import com.dream.era.tools.xbdata.database.PrompterInfo

/**
 * Opens a screen for the audio source chosen in ExtractAudioTypeDialog.
 */
class InitViewAudioTypeCallback(val activity: HomeActivity) :
    ExtractAudioTypeDialog.IExtractAudioTypeCallback {
    override fun onAudioTypeSelected(type: ExtractAudioTypeDialog.ExtractAudioType) {
        when (type.ordinal) {
            0 -> {
                activity.startActivity(
                    EditTextActivity.createIntent(
                        activity,
                        PrompterInfo(),
                        311,
                        false,
                        true
                    )
                )
            }

            // The when checks branches in order, so if LOCAL had ordinal 0, the literal 0 branch
            // above would take it.
            ExtractAudioTypeDialog.ExtractAudioType.LOCAL.ordinal -> {
                val intent = Intent(activity, ThirdImportGuideActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }
        }
    }
}
