/*
 * Shows a short toast saying which kind of import finished, picked by mode and shown in the
 * progress dialog's context.
 */
package app.fileimport

import android.widget.Toast
import com.dream.era.common.base.ProgressDialog
import com.dream.era.common.listener.IProgressCallback
import com.dream.era.common.utils.UIUtils
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.R

class ImportResultToast(private val progressDialog: ProgressDialog, private val mode: Int) :
        IProgressCallback {
    override fun showResultToast() {
        // Mode 1 picks the video-extract message and 0 the audio message. Any other value, such as
        // 2 or -1, falls back to the image message.
        when(mode) {
            1 -> {
                // The dialog's context is used, so the toast needs no separate Context.
                XBToast.makeToast(progressDialog.context,
                        Toast.LENGTH_SHORT,
                        UIUtils.getString(R.string.diary_add_import_video_process_extract_finish)).show()
            }
            0 -> {
                XBToast.makeToast(progressDialog.context,
                        Toast.LENGTH_SHORT,
                        UIUtils.getString(R.string.diary_add_import_audio_process_finish)).show()
            }
            else -> {
                XBToast.makeToast(progressDialog.context,
                        Toast.LENGTH_SHORT,
                        UIUtils.getString(R.string.diary_add_import_image_process_finish)).show()
            }
        }
    }
}
