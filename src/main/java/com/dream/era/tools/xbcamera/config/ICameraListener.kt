package com.dream.era.tools.xbcamera.config

import android.net.Uri

/** Camera state of the recording screen (VideoFragmentV2). */
interface ICameraListener {
    /** The record button was pressed: true when the listener takes over the start (it then calls setRecording(true)). */
    fun onStartCameraIntercept(): Boolean

    /** Recording started. */
    fun onStartCamera()

    /** Recording was cancelled and its file dropped. */
    fun onResetCamera()

    fun isPlayIntercepted(): Boolean

    /** Recording stopped and was saved to [videoUri]. */
    fun onStopCamera(videoUri: Uri?)

    /** Recording ended with an error. */
    fun onCameraError(error: Throwable?)

    fun onCameraPrepared()
}
