/*
 * Sends clicks from the photo screen's controls to the owning CameraFragment, choosing the
 * behaviour from the integer code fixed at construction. Each code either calls a fragment method,
 * navigates to the preview, or passes fragment state and a callback to the shared toggleButton or
 * showOptions helpers.
 */
package com.dream.era.tools.xbcamera.fragments

import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.dream.era.tools.xbcamera.R
import com.dream.era.tools.xbcamera.enums.CameraTimer
import com.dream.era.tools.xbcamera.utils.showOptions
import com.dream.era.tools.xbcamera.utils.toggleButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click handler for the photo screen controls; [action] selects which control was pressed.
 */
class CameraClickListener(val fragment: CameraFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // takePicture runs in a coroutine on the main thread in the fragment's
                // lifecycleScope, so the coroutine is cancelled when that lifecycle is destroyed.
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    fragment.takePicture()
                }
            }

            1 -> fragment.setCameraFlashMode(ImageCapture.FLASH_MODE_OFF)
            2 -> fragment.setCameraFlashMode(ImageCapture.FLASH_MODE_ON)
            3 -> fragment.setCameraFlashMode(ImageCapture.FLASH_MODE_AUTO)

            4 -> {
                // The preview is opened only when getMedia returns a non-empty collection. With
                // nothing to show, the click does nothing.
                if (fragment.getMedia().isEmpty()) { return }
                // fragment.view is null before the view is created or after it is destroyed, and
                // in that case the click is ignored.
                fragment.view?.let {
                    Navigation.findNavController(it).navigate(R.id.action_camera_to_preview)
                }
            }

            // The flag tells toggleButton whether the back camera is in use. The lambda performs
            // the actual switch.
            5 -> toggleButton(
                fragment.binding.btnSwitchCamera,
                fragment.lensFacing == CameraSelector.DEFAULT_BACK_CAMERA,
                180f, R.drawable.ic_switch, R.drawable.ic_switch_inactive
            ) { fragment.toggleCamera() }

            // Codes 6 and 8 both use showOptions, each with its own options layout and the button
            // that opens it.
            6 -> showOptions(fragment.binding.llTimerOptions, fragment.binding.btnTimer)

            7 -> toggleButton(
                fragment.binding.btnGrid,
                fragment.hasGrid, 180f,
                R.drawable.ic_grid_active, R.drawable.ic_grid_inactive
            ) { fragment.toggleGrid() }

            8 -> showOptions(fragment.binding.llFlashOptions, fragment.binding.btnFlash)

            9 -> toggleButton(
                fragment.binding.btnHdr,
                fragment.hasHdr, 360f,
                R.drawable.ic_hdr_active, R.drawable.ic_hdr_inactive
            ) { fragment.toggleHdr() }

            // Codes 10 and 11 select OFF and S3. Every other value, including any code outside 0
            // to 11, falls through to S10.
            10 -> fragment.setCameraTimer(CameraTimer.OFF)
            11 -> fragment.setCameraTimer(CameraTimer.S3)
            else -> fragment.setCameraTimer(CameraTimer.S10)
        }
    }
}
