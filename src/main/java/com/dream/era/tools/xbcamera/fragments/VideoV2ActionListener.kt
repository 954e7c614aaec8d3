/*
 * Handles the second video screen's switch-camera and cancel buttons, chosen by integer code. Both
 * drawables given to toggleButton are the same.
 */
package com.dream.era.tools.xbcamera.fragments

import android.view.View
import androidx.camera.core.CameraSelector
import com.dream.era.tools.xbcamera.R
import com.dream.era.tools.xbcamera.utils.toggleButton

/**
 * Click handler for the second video screen: switch camera (0) or cancel recording (any other [action]).
 */
class VideoV2ActionListener(val fragment: VideoFragmentV2, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                toggleButton(
                    fragment.binding.btnSwitchCamera,
                    fragment.cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA,
                    180f,
                    R.drawable.ic_library_takevideoinactive,
                    R.drawable.ic_library_takevideoinactive
                ) { fragment.toggleCamera() }
            }
            else -> {
                // Cancel acts only while a recording is active. It sets pendingStart before
                // closing the recording so that RecordingEventConsumer deletes the file on the
                // resulting Finalize.
                if (fragment.recordingActive) {
                    fragment.pendingStart = true
                    fragment.recording?.close()
                }
            }
        }
    }
}
