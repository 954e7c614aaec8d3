/*
 * On each slider change, the value is truncated toward zero and applied as the camera's exposure
 * compensation index.
 */
package com.dream.era.tools.xbcamera.fragments

import androidx.camera.core.Camera
import com.google.android.material.slider.Slider

class ZoomSliderListener(val camera: Camera) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        setZoom(slider, value)
    }

    fun setZoom(slider: Slider, value: Float) {
        camera.cameraControl.setExposureCompensationIndex(value.toInt())
    }
}
