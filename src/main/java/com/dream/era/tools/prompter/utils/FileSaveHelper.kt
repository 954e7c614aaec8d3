/*
 * Captures the activity's window as a bitmap and writes it to the shared image collection as a
 * PNG, reporting the outcome through ISaveCallback. The view is drawn on the calling thread. The
 * MediaStore insert and the compress run on a new thread, and both callbacks are called from that
 * thread.
 */
package com.dream.era.tools.prompter.utils

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.MediaStore
import com.dream.era.common.utils.Logger

object FileSaveHelper {

    interface ISaveCallback {
        fun onSuccess()
        fun onFailure()
    }

    /** Draws the activity's page into a PNG and saves it to the gallery on a worker thread. */
    fun saveImageToGallery(context: Activity, callback: ISaveCallback) {
        val view = context.window.decorView
        // Each size is clamped to at least 1 because createBitmap throws on a zero width or
        // height, as a window has before it is laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        Thread {
            try {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "red_packet_${System.currentTimeMillis()}.png")
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                val resolver = context.contentResolver
                // A null insert uri or a null stream becomes an exception through the non-null
                // assertion, so it ends in onFailure like any other error.
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                resolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                callback.onSuccess()
            } catch (e: Exception) {
                Logger.e("FileSaveHelper", "saveImageToGallery() failed", e)
                callback.onFailure()
            }
        }.start()
    }
}
