/*
 * Runs the recording screen: a CameraX preview and video capture bound to the view lifecycle, with
 * recordings saved to the MediaStore video collection with audio. While its view exists, the
 * fragment is XBCameraManager.cameraApi, and onDestroyView clears that field only if it still
 * holds this fragment. The record button either stops the running recording or lets
 * XBCameraStateManager listeners take over the start before it calls setRecording(true).
 * onPermissionGranted waits for the camera provider and calls startCamera, which toggleCamera also
 * reaches. So every camera switch rebuilds and rebinds the use cases and replaces the orientation
 * listener.
 */
package com.dream.era.tools.xbcamera.fragments

import android.content.ContentValues
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.MirrorMode
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.core.content.ContextCompat
import com.dream.era.common.utils.TimerTaskUtil
import com.dream.era.tools.xbcamera.XBCameraManager
import com.dream.era.tools.xbcamera.XBCameraStateManager
import com.dream.era.tools.xbcamera.databinding.FragmentVideoV2Binding

/** Recording screen of the camera prompter: preview, record/stop, cancel, switch camera and the duration. */
class VideoFragmentV2 : BaseFragment() {
    lateinit var binding: FragmentVideoV2Binding
    var cameraSelector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
    var preview: Preview? = null
    var videoCapture: VideoCapture<Recorder>? = null
    var camera: Camera? = null
    var recording: Recording? = null
    var recordingActive = false

    /** Set by the cancel button before it closes the recording. */
    var pendingStart = false
    var timerTaskUtil: TimerTaskUtil? = null
    /**
     * Counted up by onTimerTick and reset to zero at each start.
     */
    private var durationSeconds = 0
    var orientationListener: StartCameraOrientationListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVideoV2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        XBCameraManager.cameraApi = this
        binding.btnSwitchCamera.setOnClickListener(VideoV2ActionListener(this, 0))
        binding.btnCancel.setOnClickListener(VideoV2ActionListener(this, 1))
        // none stops at the first listener that returns true. With no listeners registered it
        // returns true, so recording starts at once.
        binding.btnRecord.setOnClickListener {
            // A listener may take over the start (the prompter's countdown), and then starts it itself.
            if (recordingActive) setRecording(false)
            else if (XBCameraStateManager.listeners.none { it.onStartCameraIntercept() }) setRecording(true)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A later fragment may have registered itself in the meantime, and the identity check
        // leaves that one in place.
        if (XBCameraManager.cameraApi === this) XBCameraManager.cameraApi = null
        // Stops orientation events once the view is gone; startCamera creates the next listener.
        orientationListener?.disable()
        orientationListener = null
    }

    /** Starts a recording into the MediaStore video collection, or stops the one running. */
    fun setRecording(start: Boolean) {
        if (!start) {
            // With no recording running, this does nothing.
            recording?.stop()
            return
        }
        // The current milliseconds in the name give each start its own file name.
        val name = "CameraX-recording-${System.currentTimeMillis()}.mp4"
        val contentValues = ContentValues().apply { put(MediaStore.Video.Media.DISPLAY_NAME, name) }
        val options = MediaStoreOutputOptions.Builder(requireContext().contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            .setContentValues(contentValues).build()
        // Reset before the start, so the first onTimerTick shows 00:01.
        durationSeconds = 0
        // If videoCapture is not built yet, the chain yields null and no recording starts.
        // Recording events arrive on the main thread through RecordingEventConsumer.
        recording = videoCapture?.output?.prepareRecording(requireContext(), options)
            ?.withAudioEnabled()
            ?.start(ContextCompat.getMainExecutor(requireContext()), RecordingEventConsumer(this, 1))
    }

    fun toggleCamera() {
        // The screen starts on the front camera, so the first switch goes to the back one.
        cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) CameraSelector.DEFAULT_BACK_CAMERA
        else CameraSelector.DEFAULT_FRONT_CAMERA
        onPermissionGranted()
    }

    /** Once a second while recording: the duration as mm:ss. */
    fun onTimerTick() {
        // After the increment, 75 seconds shows 01:15. Minutes are not wrapped into hours, so 6000
        // seconds shows 100:00.
        durationSeconds++
        binding.tvDuration.text = String.format("%02d:%02d", durationSeconds / 60, durationSeconds % 60)
    }

    override fun onPermissionGranted() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        // startCamera runs on the main thread once the provider is ready.
        cameraProviderFuture.addListener({ startCamera(cameraProviderFuture.get()) }, ContextCompat.getMainExecutor(requireContext()))
    }

    private fun startCamera(cameraProvider: ProcessCameraProvider) {
        // Asks for a 16:9 preview and falls back to another ratio when the camera lacks one.
        preview = Preview.Builder().setResolutionSelector(
            ResolutionSelector.Builder().setAspectRatioStrategy(AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY).build()
        ).build()
        val selector = QualitySelector.fromOrderedList(
            listOf(Quality.UHD, Quality.FHD, Quality.HD, Quality.SD), FallbackStrategy.lowerQualityOrHigherThan(Quality.SD)
        )
        // The recorder runs its work on the main-thread executor.
        val recorder = Recorder.Builder().setExecutor(ContextCompat.getMainExecutor(requireContext())).setQualitySelector(selector).build()
        // Mirrors the recording only when the front camera is in use.
        videoCapture = VideoCapture.Builder(recorder).setMirrorMode(MirrorMode.MIRROR_MODE_ON_FRONT_ONLY).build()

        // Must unbind the use-cases before rebinding them.
        cameraProvider.unbindAll()
        // The previous listener is disabled before a new one replaces it, so repeated starts leave
        // only one enabled listener.
        orientationListener?.disable()
        orientationListener = StartCameraOrientationListener(this, requireActivity()).also { it.enable() }
        try {
            camera = cameraProvider.bindToLifecycle(viewLifecycleOwner, cameraSelector, preview, videoCapture)
            // Attach the viewfinder's surface provider to preview use case
            preview?.setSurfaceProvider(binding.viewFinder.surfaceProvider)
        } catch (exc: Exception) {
            Log.e("VideoFragmentV2", "Failed to bind use cases", exc)
        }
    }
}
