package com.dream.era.tools.xbcamera.adapter

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore

/** A photo or recording the camera module saved. */
data class Media(val uri: Uri, val isVideo: Boolean)

/** The module's photos and recordings in the MediaStore (named CameraX-…), photos first. */
fun queryMedia(resolver: ContentResolver): List<Media> {
    val media = mutableListOf<Media>()
    for ((collection, isVideo) in listOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI to false, MediaStore.Video.Media.EXTERNAL_CONTENT_URI to true)) {
        resolver.query(
            collection, arrayOf(MediaStore.MediaColumns._ID),
            "${MediaStore.MediaColumns.DISPLAY_NAME} LIKE ?", arrayOf("CameraX-%"), null
        )?.use { cursor ->
            while (cursor.moveToNext()) media.add(Media(ContentUris.withAppendedId(collection, cursor.getLong(0)), isVideo))
        }
    }
    return media
}
