/*
 * Maps the device's tilt to a target rotation for the recording screen's video capture, and does
 * nothing while no capture exists.
 */
package com.dream.era.tools.xbcamera.fragments

import android.app.Activity
import android.view.OrientationEventListener
import android.view.Surface

/** Keeps the recording's rotation on the way the phone is held. */
class StartCameraOrientationListener(val fragment: VideoFragmentV2, activity: Activity) : OrientationEventListener(activity) {
    override fun onOrientationChanged(orientation: Int) {
        // Reported while the device lies flat. The last rotation is kept.
        if (orientation == ORIENTATION_UNKNOWN) return
        // For example, 90 gives ROTATION_270, and 315 to 359 or 0 to 44 give ROTATION_0.
        fragment.videoCapture?.setTargetRotation(
            when (orientation) {
                in 45..134 -> Surface.ROTATION_270
                in 135..224 -> Surface.ROTATION_180
                in 225..314 -> Surface.ROTATION_90
                else -> Surface.ROTATION_0
            }
        )
    }
}
