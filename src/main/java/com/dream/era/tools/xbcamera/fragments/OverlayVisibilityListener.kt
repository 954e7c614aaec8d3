package com.dream.era.tools.xbcamera.fragments

import android.view.View
import com.dream.era.tools.xbcamera.databinding.FragmentCameraBinding

/**
 * Shows ([action] 0) or hides (any other [action]) the overlay of the photo screen.
 */
class OverlayVisibilityListener(val binding: FragmentCameraBinding, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            // Any action other than 0 uses GONE, so the hidden overlay also gives up its layout
            // space.
            0 -> binding.overlay.visibility = View.VISIBLE
            else -> binding.overlay.visibility = View.GONE
        }
    }
}
