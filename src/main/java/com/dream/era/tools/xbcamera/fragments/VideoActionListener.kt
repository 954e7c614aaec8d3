/*
 * Handles the first video screen's controls by integer code. Code 0 starts a recording into
 * MediaStore, code 1 opens the preview, and the remaining codes toggle the camera, the grid or the
 * flash through toggleButton. Events from a recording started here go to RecordingEventConsumer
 * with code 0, which starts the record animation and reports the outcome of finalization.
 */
package com.dream.era.tools.xbcamera.fragments

import android.content.ContentValues
import android.provider.MediaStore
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.video.MediaStoreOutputOptions
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import com.dream.era.tools.xbcamera.R
import com.dream.era.tools.xbcamera.utils.toggleButton

/**
 * Click handler for the video screen controls; [action] selects which control was pressed.
 */
class VideoActionListener(val fragment: VideoFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // A recording still held is stopped and its animation cancelled before a new one
                // starts. Closing it makes the consumer receive a Finalize for the old recording
                // while the field is replaced below.
                if (fragment.recording != null) {
                    fragment.recordAnimator.cancel()
                    fragment.recording?.close()
                }

                // The name includes the current epoch milliseconds, so recordings started in
                // different milliseconds get distinct display names.
                val name = "CameraX-recording-${System.currentTimeMillis()}.mp4"
                val contentValues = ContentValues().apply { put(MediaStore.Video.Media.DISPLAY_NAME, name) }

                val options = MediaStoreOutputOptions.Builder(
                    fragment.requireContext().contentResolver,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                ).setContentValues(contentValues).build()

                // If videoCapture or its output is null, recording becomes null and nothing is
                // recorded. Otherwise recording starts with audio, and its events are delivered on
                // the main thread.
                fragment.recording = fragment.videoCapture?.output?.let { recorder ->
                    recorder.prepareRecording(fragment.requireContext(), options)
                        .withAudioEnabled()
                        .start(ContextCompat.getMainExecutor(fragment.requireContext()), RecordingEventConsumer(fragment, 0))
                }
            }

            // Unlike the photo screen, this code navigates even when there is no media to preview.
            1 -> {
                fragment.view?.let {
                    Navigation.findNavController(it).navigate(R.id.action_video_to_preview)
                }
            }

            2 -> toggleButton(
                    fragment.binding.btnSwitchCamera,
                    fragment.lensFacing == CameraSelector.DEFAULT_BACK_CAMERA,
                    180f, R.drawable.ic_switch, R.drawable.ic_switch_inactive
            ) { fragment.toggleCamera() }

            // Code 3 toggles the grid. Any code above 3 falls to the flash toggle, which passes
            // whether flashMode equals 1.
            3 -> toggleButton(
                    fragment.binding.btnGrid,
                    fragment.hasGrid, 180f,
                    R.drawable.ic_grid_active, R.drawable.ic_grid_inactive
            ) { fragment.toggleGrid() }

            else -> toggleButton(
                    fragment.binding.btnFlash,
                    fragment.flashMode == 1,
                    360f, R.drawable.ic_flash_on, R.drawable.ic_flash_off
            ) { fragment.toggleFlash() }
        }
    }
}
