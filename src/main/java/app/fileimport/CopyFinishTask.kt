/*
 * Finishes a file import on whatever thread runs it: it closes the progress dialog if the activity
 * is still alive, then reports the copy outcome through the callback. The file type is read from
 * the shared reference at that moment.
 */
package app.fileimport

import android.app.Activity
import com.dream.era.common.base.ProgressDialog
import com.dream.era.tools.prompter.extract.ToolsHelper.ILImportCallback
import java.io.File
import kotlin.jvm.internal.Ref

class CopyFinishTask(private val activity: Activity,
                     private val progressDialog: ProgressDialog,
                     private val isSuccess: Boolean,
                     private val callback: ILImportCallback,
                     private val outFile: File,
                     private val fileType: Ref.ObjectRef<String>) : Runnable {
    override fun run() {
        // The dialog is only touched while the activity is alive, but the callback runs in every
        // case, so the caller always gets the result.
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (progressDialog.isShowing) {
                try {
                    progressDialog.dismiss()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        if (isSuccess) {
            callback.onSuccess(outFile, fileType.element)
        } else {
            callback.onError("copy file error", fileType.element)
        }
    }

}
