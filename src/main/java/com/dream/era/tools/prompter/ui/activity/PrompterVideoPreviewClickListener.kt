/*
 * Handles clicks on the recorded video preview: 0 closes it, 1 asks for confirmation, and any
 * other value shares the video. The share path reads the static videoUri and offers it through a
 * system chooser; when videoUri is null, no share is started.
 */
package com.dream.era.tools.prompter.ui.activity

import android.content.Intent
import android.view.View
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ui.dialog.ConfirmNewDialog
import com.dream.era.tools.prompter.utils.XBEventUtils

/**
 * 视图点击监听器统一处理类
 */
class PrompterVideoPreviewClickListener(
    val activity: PrompterVideoPreviewActivity,
    val caseIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> { // close
                activity.finish()
            }

            1 -> {
                // The answer is handled by DeleteCallback.
                ConfirmNewDialog(
                    activity,
                    title = UIUtils.getString(R.string.recording_cancel_save),
                    tips = "",
                    noText = null,
                    okText = null,
                    callback = PrompterVideoPreviewActivity.DeleteCallback(activity)
                ).show()
            }

            else -> {
                PrompterVideoPreviewActivity.videoUri?.let {
                    val shareIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        // The wildcard video type and the URI in EXTRA_STREAM let any app that
                        // accepts a video stream appear in the chooser.
                        type = "video/*"
                        putExtra(Intent.EXTRA_STREAM, it)
                    }
                    val chooserIntent =
                        Intent.createChooser(shareIntent, UIUtils.getString(R.string.share_video))
                    // If resolveActivity returns null, nothing can show the chooser and the click
                    // starts nothing. A failure while starting the chooser is logged and not
                    // rethrown.
                    if (activity.packageManager.resolveActivity(chooserIntent, 0) != null) {
                        try {
                            activity.startActivity(chooserIntent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Logger.errorWithThrowable(
                                "ToolUtils",
                                e.localizedMessage,
                                e
                            )

                        }
                    }
                }

                // This call sits outside the let, so the share click is recorded whether or not a
                // share was started.
                XBEventUtils.logButtonClick("share")
            }
        }
    }
}
