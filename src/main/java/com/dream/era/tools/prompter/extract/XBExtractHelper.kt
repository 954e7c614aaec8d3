/*
 * Supplies the listener contract, main-thread handler and recognizing flag that the import and
 * recognition classes share, plus the checks they run on files. Audio length is read from media
 * metadata. Document text is read on the calling thread and delivered on the main thread.
 */
package com.dream.era.tools.prompter.extract

import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import com.dream.era.common.utils.IOUtils
import java.io.File
import java.io.IOException

object XBExtractHelper {

    interface IExtractListener {

        fun onResult(duration: Long, text: String)

        fun onError(code: Int, message: String, e: Throwable?)
    }

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 判断是否正在识别，避免重复操作。
     */
    @Volatile
    var recognizing = false

    /**
     * Returns the length in milliseconds from the file's metadata, or -1 when the key is missing
     * or reading fails. The retriever is released on every path.
     */
    fun getAudioDuration(path: String?): Long {
        val metadataRetriever = MediaMetadataRetriever()
        try {
            metadataRetriever.setDataSource(path)
            val duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            return duration?.toLong() ?: -1
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            metadataRetriever.release()
        }
        return -1
    }

    /**
     * Reads a picked or shared document: .doc/.docx through WordReader, anything else as plain
     * text. The text comes back on the main thread with duration 0.
     */
    fun extractDocumentText(file: File?, listener: IExtractListener?) {
        // A null file throws here, and read failures are not caught, so listener is then never
        // called.
        val path = file!!.absolutePath
        val suffix = IOUtils.getFileExtension(path)
        val text = if (suffix == "docx" || suffix == "doc") WordReader.extractText(path) else IOUtils.readTxtFile(path)
        mainHandler.post { listener?.onResult(0, text) }
    }

    /**
     * 99 MiB, that is 103,809,024 bytes.
     */
    val MAX_FILE_SIZE = 99 * 1024 * 1024L
    /**
     * 119 minutes in milliseconds, that is 7,140,000.
     */
    val MAX_DURATION = 119 * 60 * 1000L

    private val EXTRACT_SUPPORT_FORMAT = listOf("wav", "pcm", "ogg-opus", "speex", "silk", "mp3", "m4a", "aac")
}
