/*
 * A photo screen built on CameraX. onPermissionGranted gets the camera provider and binds a fresh
 * Preview and ImageCapture to the view's lifecycle, and switching lens or toggling HDR runs that
 * same rebind. Buttons are served by CameraClickListener, which gets this fragment and a number
 * per button, and the setters here apply its choices. Flash and timer choices live in fields, so
 * each rebind and each shot picks them up.
 */
package com.dream.era.tools.xbcamera.fragments

import android.Manifest
import android.content.ContentValues
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.dream.era.tools.xbcamera.adapter.Media
import com.dream.era.tools.xbcamera.adapter.queryMedia
import com.dream.era.tools.xbcamera.databinding.FragmentCameraBinding
import com.dream.era.tools.xbcamera.enums.CameraTimer
import kotlinx.coroutines.delay

/** Photo screen of the camera module: shutter with self-timer, flash, switch camera, grid, HDR, exposure. */
class CameraFragment : BaseFragment() {
    /**
     * Photos need no microphone, so only the camera permission is requested.
     */
    override val permissions = arrayOf(Manifest.permission.CAMERA)
    lateinit var binding: FragmentCameraBinding
    var lensFacing: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    var cameraProvider: ProcessCameraProvider? = null
    var preview: Preview? = null
    var imageCapture: ImageCapture? = null
    var camera: Camera? = null
    var hasGrid = false
    var hasHdr = false
    /**
     * Kept apart from imageCapture because every bind builds a new ImageCapture seeded from this
     * value.
     */
    private var flashMode = ImageCapture.FLASH_MODE_OFF
    private var selectedTimer = CameraTimer.OFF
    private var zoomListener: ZoomSliderListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCameraBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each button's position in this list becomes its number for CameraClickListener, for
        // example btnTakePicture 0, btnGallery 4 and btnTimer10 12. Inserting or reordering a
        // button shifts the number of every later button.
        listOf(
            binding.btnTakePicture, binding.btnFlashOff, binding.btnFlashOn, binding.btnFlashAuto, binding.btnGallery,
            binding.btnSwitchCamera, binding.btnTimer, binding.btnGrid, binding.btnFlash, binding.btnHdr,
            binding.btnTimerOff, binding.btnTimer3, binding.btnTimer10
        ).forEachIndexed { action, button -> button.setOnClickListener(CameraClickListener(this, action)) }
        binding.btnExposure.setOnClickListener(OverlayVisibilityListener(binding, 0))
        binding.overlay.setOnClickListener(OverlayVisibilityListener(binding, 1))
        // super may start the camera at once, and by then every listener is already set.
        super.onViewCreated(view, savedInstanceState)
    }

    fun getMedia(): List<Media> = queryMedia(requireContext().contentResolver)

    /** Waits out the self-timer, then saves a photo to the MediaStore. */
    suspend fun takePicture() {
        // OFF waits 0 ms, S3 waits 3000 ms and S10 waits 10000 ms. Cancelling the calling
        // coroutine during the wait takes no photo.
        delay(selectedTimer.seconds * 1000L)
        // queryMedia matches the CameraX- prefix, so the photo shows up in getMedia and on the
        // preview pages.
        val name = "CameraX-${System.currentTimeMillis()}.jpg"
        val contentValues = ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, name) }
        val options = ImageCapture.OutputFileOptions.Builder(
            requireContext().contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
        ).build()
        // Before the first bind imageCapture is null, so no photo is taken and neither callback
        // runs.
        imageCapture?.takePicture(options, ContextCompat.getMainExecutor(requireContext()), object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                Log.d("CameraFragment", "Photo saved: ${outputFileResults.savedUri}")
            }

            override fun onError(exception: ImageCaptureException) {
                Toast.makeText(requireContext(), exception.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    fun setCameraFlashMode(mode: Int) {
        flashMode = mode
        // Applied to the bound capture at once. Before the first bind it is null, and the stored
        // mode is used when the capture is built.
        imageCapture?.flashMode = mode
        binding.llFlashOptions.visibility = View.GONE
        binding.btnFlash.visibility = View.VISIBLE
    }

    fun setCameraTimer(timer: CameraTimer) {
        selectedTimer = timer
        binding.llTimerOptions.visibility = View.GONE
        binding.btnTimer.visibility = View.VISIBLE
    }

    fun toggleCamera() {
        lensFacing = if (lensFacing == CameraSelector.DEFAULT_BACK_CAMERA) CameraSelector.DEFAULT_FRONT_CAMERA
        else CameraSelector.DEFAULT_BACK_CAMERA
        // Rebinds with the other lens. Preview and capture are rebuilt, and flash and timer carry
        // over.
        onPermissionGranted()
    }

    fun toggleGrid() {
        hasGrid = !hasGrid
        binding.groupGrid.visibility = if (hasGrid) View.VISIBLE else View.GONE
    }

    fun toggleHdr() {
        hasHdr = !hasHdr
        onPermissionGranted()
    }

    override fun onPermissionGranted() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener({
            val provider = cameraProviderFuture.get()
            cameraProvider = provider
            preview = Preview.Builder().build()
            imageCapture = ImageCapture.Builder().setFlashMode(flashMode).build()
            // Unbinding first releases the previous bind's use cases before the new lens is bound.
            provider.unbindAll()
            try {
                // Bound to the view's lifecycle, so the camera closes when the view is destroyed.
                // A failed bind is only logged.
                val camera = provider.bindToLifecycle(viewLifecycleOwner, lensFacing, preview, imageCapture)
                this.camera = camera
                preview?.setSurfaceProvider(binding.viewFinder.surfaceProvider)
                // Removing the previous listener keeps the slider from also driving the camera of
                // an earlier bind.
                zoomListener?.let { binding.zoomSlider.removeOnChangeListener(it) }
                val listener = ZoomSliderListener(camera)
                zoomListener = listener
                binding.zoomSlider.addOnChangeListener(listener)
            } catch (exc: Exception) {
                Log.e("CameraFragment", "Failed to bind use cases", exc)
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }
}
