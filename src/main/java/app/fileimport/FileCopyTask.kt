/*
 * Copies the content behind a Uri into a local file, then posts a CopyFinishTask to
 * ToolsHelper.mainHandler with the outcome. The copy runs on whatever thread calls run; only the
 * dialog and callback work goes through the handler. Any failure while opening or copying marks
 * the result as failed instead of throwing.
 */
package app.fileimport

import android.app.Activity
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.dream.era.common.base.ProgressDialog
import com.dream.era.tools.prompter.extract.ToolsHelper
import com.dream.era.tools.prompter.extract.ToolsHelper.ILImportCallback
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

class FileCopyTask(private val activity: Activity,
                   private val uri: Uri,
                   private val outFile: File,
                   private val progressDialog: ProgressDialog,
                   private val callback: ILImportCallback,
                   private val fileType: Ref.ObjectRef<String>) : Runnable {
    override fun run() {
        var isSuccess = true;
        var parcelFileDescriptor: ParcelFileDescriptor? = null
        var inputStream: FileInputStream? = null
        var os: FileOutputStream? = null
        try {
            parcelFileDescriptor = activity.contentResolver.openFileDescriptor(uri, "r")
            // openFileDescriptor can return null; the !! then throws, and the catch turns that
            // into a failed copy.
            val fileDescriptor = parcelFileDescriptor!!.fileDescriptor
            inputStream = FileInputStream(fileDescriptor)
            os = FileOutputStream(outFile)
            var length: Int
            val bytes = ByteArray(1024)
            // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            while (inputStream.read(bytes).also { length = it } > 0) {
                os.write(bytes, 0, length)
            }
            inputStream.close()
            os.close()
            parcelFileDescriptor.close()
        } catch (e: Throwable) {
            e.printStackTrace()
            isSuccess = false
            // Each close has its own runCatching, so one failing close does not skip the others.
            runCatching { inputStream?.close() }
            runCatching { os?.close() }
            runCatching { parcelFileDescriptor?.close() }
        }
        ToolsHelper.mainHandler.post(CopyFinishTask(activity, progressDialog, isSuccess, callback, outFile, fileType))
    }

}
