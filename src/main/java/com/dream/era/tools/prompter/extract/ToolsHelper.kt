/*
 * Lets the user pick a file with the system picker, copies it into the app's movies directory and
 * hands it on for processing. openVideoSelector stores the shared listener, gets the storage or
 * video permission and opens the picker. The host activity must then forward its result to
 * onActivityResult, which clears the directory and calls importFile. importFile names the target
 * file and copies the content URI on ThreadPlus.executor behind a progress dialog, then reports
 * back on the main thread through mainHandler. Request codes 310 and 311 then open
 * ProcessActivity, 312 and 313 extract document text, and failures reach the listener as numbered
 * error codes.
 */
package com.dream.era.tools.prompter.extract

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dream.era.common.base.ProgressDialog
import com.dream.era.common.thread.ThreadPlus
import com.dream.era.common.utils.DateUtils
import com.dream.era.common.utils.IOUtils
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.permission.PermissionManager
import com.dream.era.tools.prompter.permission.PermissionTopSnackBarFactory
import com.dream.era.tools.prompter.ui.activity.ProcessActivity
import com.dream.era.tools.prompter.utils.ScrUtils
import java.io.File

object ToolsHelper {

    interface ILImportCallback {
        fun onSuccess(file: File, fileType: String)

        fun onError(msg: String?, fileType: String)
    }

    interface IHandleAudioCallback {
    }

    interface IHandleShareListener {
    }

    /**
     * Brings copy results back to the main thread, where the progress dialog and the callbacks
     * must run.
     */
    val mainHandler = Handler(Looper.getMainLooper())


    var pendingIntent: Intent? = null
    /**
     * Copies the content at uri into a new file and reports it through callback on the main
     * thread. The type passed on is only ever "video", or empty when the target path cannot be
     * built. That case is reported at once, before any dialog is shown.
     */
    fun importFile(activity: Activity, uri: Uri, callback: ILImportCallback) {
        var mimeType: String?
        val ext: String
        var type = ""
        var resultPath: String? = ""
        try {
            val cr = activity.contentResolver
            mimeType = cr.getType(uri)
            // When the MIME type is null or has no known extension, the file is saved as mp4.
            ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: run {
                Logger.debug("ToolsHelper", "handleImportFile() 类型位null，默认mp4格式")
                "mp4"
            }
            val filePath = ScrUtils.getAppMoviesDir(activity).absolutePath
            // 初始化文件落地路径，形如：<目录>/<时间戳>.<扩展名>
            resultPath = filePath + "/" + DateUtils.getCurrentTimestamp() + "." + ext
            type = "video"
        } catch (e: Throwable) {
            e.printStackTrace()
            // Any failure above empties the path, so the check below reports "file error" with the
            // type still empty.
            resultPath = ""
        }
        if (TextUtils.isEmpty(resultPath)) {
            callback.onError("file error", type)
            return
        }
        val loadingMessage = UIUtils.getString(R.string.x_in_local_file)
        val progressDialog = ProgressDialog(activity, loadingMessage)
        // Cancel only closes the dialog; the copy started below keeps running and still calls
        // back.
        progressDialog.onCancelClick = { progressDialog.dismiss() }
        progressDialog.show()
        var newPath = ""
        if (!TextUtils.isEmpty(resultPath)) {
            // 目标文件已存在时，在文件名后追加序号，避免覆盖。
            try {
                val file = File(resultPath!!)
                if (file.exists()) {
                    var name = file.name
                    val parentFile = file.parentFile
                    val suffix: String
                    // Only the last dot splits the name, so x.tar.gz keeps .gz as suffix and x.tar
                    // as base.
                    if (name.contains(".")) {
                        suffix = name.substring(name.lastIndexOf("."))
                        name = name.substring(0, name.lastIndexOf("."))
                    } else {
                        suffix = ""
                    }
                    // The rebuilt name equals the existing file, so the loop runs while that file
                    // is still there. For a.mp4 it tries a(1).mp4, then a(2).mp4, and takes the
                    // first name not on disk.
                    val target = File(parentFile, name + suffix)
                    if (!target.exists()) {
                        newPath = target.absolutePath
                    } else {
                        var index = 0
                        var candidate: File
                        do {
                            index++
                            candidate = File(parentFile, "$name($index)$suffix")
                        } while (candidate.exists())
                        newPath = candidate.absolutePath
                    }
                } else {
                    Logger.debug("ContentValues", "getNewPathName() 本身不存在，直接返回")
                    newPath = resultPath
                }
            } catch (e: Throwable) {
                // If this block throws, newPath stays empty, File("") cannot be opened for writing
                // and the copy below ends in callback.onError.
                Logger.debug("ContentValues", e.localizedMessage)
            }
        }

        val f = File(newPath)

        // 在后台线程把选中的文件复制到本地，完成后回到主线程回调。
        ThreadPlus.executor.submit(Runnable {
            try {
                // requireNotNull turns a null stream from the resolver into an exception that the
                // catch reports like any copy failure, and use closes both streams even when
                // copying throws.
                requireNotNull(activity.contentResolver.openInputStream(uri)).use { input ->
                    f.outputStream().use { output -> input.copyTo(output) }
                }
                mainHandler.post {
                    progressDialog.dismiss()
                    callback.onSuccess(f, type)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                mainHandler.post {
                    progressDialog.dismiss()
                    callback.onError(e.localizedMessage, type)
                }
            }
        })
    }

    /**
     * Set by openVideoSelector and read by onActivityResult and the import callbacks; each new
     * selection replaces the previous listener.
     */
    private var listener: XBExtractHelper.IExtractListener? = null

    /**
     * From Android 13 (TIRAMISU) the check uses READ_MEDIA_VIDEO and before that
     * WRITE_EXTERNAL_STORAGE, whatever file kind requestCode asks for. When permission is missing
     * the activity must be an AppCompatActivity because of the cast below.
     */
    fun openVideoSelector(activity: Activity, requestCode: Int, listener: XBExtractHelper.IExtractListener) {
        this.listener = listener
        val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionManager.hasPermission(activity, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            PermissionManager.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (hasPermission) {
            openFileSelector(activity, requestCode)
        } else {
            // 未授权，需要先请求存储权限。
            PermissionTopSnackBarFactory.showPermissionSnackBar(
                activity as AppCompatActivity,
                UIUtils.getString(R.string.x_permission_desc_album),
                UIUtils.getString(R.string.x_permission_desc_album_text)
            ) { callback ->
                val manager = PermissionManager.getInstance()
                // A grant opens the picker with the original requestCode, not the code passed to
                // onGranted. A denial shows the permission dialog and reports code 102.
                val permissionCallback = object : PermissionManager.OnRequestPermissionsCallback {
                    override fun onGranted(requestCode2: Int) {
                        callback.onGranted(requestCode2)
                        openFileSelector(activity, requestCode)
                    }

                    override fun onDenied(permission: String) {
                        callback.onDenied(permission)
                        PermissionManager.tryShowPermissionDialog(activity, arrayOf(permission))
                        listener.onError(102, "permission denied", null)
                    }
                }
                Logger.debug("PermissionManager", "requestAlbumAndStoragePermission() called; ")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    manager.requestPermissions(activity, arrayOf(Manifest.permission.READ_MEDIA_VIDEO), permissionCallback)
                } else {
                    manager.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionCallback)
                }
            }
        }
    }

    /**
     * 打开文件选择器。
     */
    fun openFileSelector(activity: Activity, requestCode: Int) {
        // Codes 310 to 313 choose the MIME filter, and any other code leaves the type unset. For
        // 312 and 313, intent.type is one pipe-joined string, while EXTRA_MIME_TYPES lists the
        // same types one by one.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        when (requestCode) {
            310 -> { // 选择视频文件。
                intent.type = "video/*"
            }
            311 -> { // 选择音频文件。
                intent.type = "audio/*"
            }
            312 -> { // 选择Word、PPT或PDF文件。
                intent.type = "application/msword|application/vnd.openxmlformats-officedocument.wordprocessingml.document|application/vnd.ms-powerpoint|application/vnd.openxmlformats-officedocument.presentationml.presentation|application/pdf"
                intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(
                    "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                    "application/pdf"
                ))
            }
            313 -> { // 选择文本或Word文件。
                intent.type = "text/plain|application/msword|application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(
                    "text/plain",
                    "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                ))
            }
        }
        // CATEGORY_OPENABLE asks only for content that can be opened as a stream, which importFile
        // needs for openInputStream.
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Throwable) {
            // When no activity can handle the intent, the exception is only printed and no
            // listener is told.
            e.printStackTrace()
        }
    }

    /**
     * Error codes sent to the stored listener are 201 when data is null, 202 when the result holds
     * no URI and 404 when the import fails. The null check runs before the request code is read,
     * so it fires for any request. A result code other than RESULT_OK produces no callback.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null) {
            listener?.onError(201, "select file is null", null)
            return
        }
        when(requestCode) {
            310, 311, 312, 313 -> {
                if (resultCode == Activity.RESULT_OK) {
                    Logger.debug("ToolsHelper", "handleExportFile() called;")
                    if (data.data == null) { // Toast
                        XBToast.makeToast(activity, Toast.LENGTH_SHORT,
                            UIUtils.getString(R.string.x_invalid_file_hint)
                        ).show()
                        listener?.onError(202, "select file is null", null)
                        return
                    }

                    // 先清除历史暂存文件。
                    val fileDir = ScrUtils.getAppMoviesDir(activity)
                    // Removes copies left by earlier imports before importFile writes the new one
                    // into this directory.
                    if (fileDir.exists() && fileDir.isDirectory) {
                        IOUtils.deleteRecursively(fileDir)
                    }

                    val uri = data.data!!
                    importFile(activity, uri, object : ILImportCallback {
                        override fun onSuccess(file: File, fileType: String) {
                            // 310 and 311 hand the copied file to ProcessActivity. 312 and 313
                            // read the document on ThreadPlus.executor, and extractDocumentText
                            // posts the text back on the main thread.
                            when (requestCode) {
                                310, 311 -> {
                                    // 初始化执行外部音频处理。
                                    activity.startActivity(ProcessActivity.createIntent(activity, file, requestCode, listener))
                                }
                                312, 313 -> {
                                    // 初始化执行word等 处理。
                                    ThreadPlus.executor.submit(Runnable { XBExtractHelper.extractDocumentText(file, listener) })
                                }
                            }
                        }

                        override fun onError(msg: String?, fileType: String) {
                            XBToast.makeToast(activity, Toast.LENGTH_SHORT,
                                UIUtils.getString(R.string.x_invalid_file_hint)
                            ).show()
                            listener?.onError(404, "select file error", null)
                        }
                    })
                }
            }
        }
    }

}
