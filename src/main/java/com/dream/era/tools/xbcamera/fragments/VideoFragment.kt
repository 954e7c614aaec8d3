/*
 * Shows a CameraX preview with a video capture use case and wires five buttons to
 * VideoActionListener, each listener built with this fragment and its own code from 0 to 4.
 * onPermissionGranted waits for the camera provider, builds the use cases and binds them to the
 * view lifecycle on the main thread. toggleCamera changes the selector and calls
 * onPermissionGranted again to rebind. The selected camera, torch flag and grid flag live in
 * fields that these methods and the listeners share.
 */
package com.dream.era.tools.xbcamera.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Quality
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.core.content.ContextCompat
import com.dream.era.tools.xbcamera.databinding.FragmentVideoBinding

/** Video screen of the camera module: record, preview the recordings, switch camera, grid and torch. */
class VideoFragment : BaseFragment() {
    lateinit var binding: FragmentVideoBinding
    var lensFacing: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    var cameraSelector: CameraSelector = lensFacing
    var cameraProvider: ProcessCameraProvider? = null
    var preview: Preview? = null
    var videoCapture: VideoCapture<Recorder>? = null
    var camera: Camera? = null
    var recording: Recording? = null
    var hasGrid = false

    /** 1 with the torch on, 0 off. */
    var flashMode = 0
    /**
     * Built on first use, after onCreateView has set binding. Once started, it fades the record
     * button to 30% opacity and back, and repeats until cancelled.
     */
    val recordAnimator: Animator by lazy {
        ObjectAnimator.ofFloat(binding.btnRecordVideo, View.ALPHA, 1f, 0.3f).apply {
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every button gets its own listener instance, and the instances differ only in the number
        // passed with this fragment.
        binding.btnRecordVideo.setOnClickListener(VideoActionListener(this, 0))
        binding.btnGallery.setOnClickListener(VideoActionListener(this, 1))
        binding.btnSwitchCamera.setOnClickListener(VideoActionListener(this, 2))
        binding.btnGrid.setOnClickListener(VideoActionListener(this, 3))
        binding.btnFlash.setOnClickListener(VideoActionListener(this, 4))
        super.onViewCreated(view, savedInstanceState)
    }

    fun toggleCamera() {
        lensFacing = if (lensFacing == CameraSelector.DEFAULT_BACK_CAMERA) CameraSelector.DEFAULT_FRONT_CAMERA
        else CameraSelector.DEFAULT_BACK_CAMERA
        cameraSelector = lensFacing
        // The torch flag goes back to off on each switch, so the next toggleFlash turns the torch
        // on for the newly bound camera.
        flashMode = 0
        // A camera switch goes through the same path as the first start.
        onPermissionGranted()
    }

    fun toggleGrid() {
        hasGrid = !hasGrid
        binding.groupGrid.visibility = if (hasGrid) View.VISIBLE else View.GONE
    }

    fun toggleFlash() {
        flashMode = if (flashMode == 1) 0 else 1
        // Before a camera is bound, this call is skipped, but the flag above has still flipped.
        camera?.cameraControl?.enableTorch(flashMode == 1)
    }

    override fun onPermissionGranted() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener({
            val provider = cameraProviderFuture.get()
            cameraProvider = provider
            preview = Preview.Builder().build()
            // Tries UHD, then FHD, HD and SD. If the device supports none of them, the fallback
            // takes the nearest quality below SD, or one above it if none is lower.
            val selector = QualitySelector.fromOrderedList(
                listOf(Quality.UHD, Quality.FHD, Quality.HD, Quality.SD), FallbackStrategy.lowerQualityOrHigherThan(Quality.SD)
            )
            videoCapture = VideoCapture.Builder(Recorder.Builder().setQualitySelector(selector).build()).build()
            // Clears everything this provider had bound, including the use cases from an earlier
            // call, before the new preview and capture are bound.
            provider.unbindAll()
            try {
                camera = provider.bindToLifecycle(viewLifecycleOwner, cameraSelector, preview, videoCapture)
                // The viewfinder gets preview frames only after a successful bind. A failed bind
                // is logged and leaves the screen without a preview.
                preview?.setSurfaceProvider(binding.viewFinder.surfaceProvider)
            } catch (exc: Exception) {
                Log.e("VideoFragment", "Failed to bind use cases", exc)
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }
}
