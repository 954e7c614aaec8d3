/*
 * Runs one of several deferred actions, chosen by the integer kind, using three untyped slots
 * (target, payload, extra) that each branch casts to the types it expects. A few branches forward
 * a call into a surface processor, an audio source or stream, or a database object. Three branches
 * wait on a camera provider future and then build and bind CameraX use cases: photo preview,
 * capture and analysis for CameraFragment, and preview plus video recording for VideoFragment and
 * VideoFragmentV2. One branch loads a circular gallery thumbnail through Coil. Callers must fill
 * the slots to match the kind, because a mismatch only fails with ClassCastException when run
 * executes. The file-level analysis thread is created by the first photo bind and reused by every
 * later one.
 */
package androidx.camera.core.processing

import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.util.DisplayMetrics
import android.util.Log
import android.widget.ImageButton
import android.widget.Toast

import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.core.CameraInfo
import androidx.camera.core.DynamicRange
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.ImageAnalysisConfig
import androidx.camera.core.impl.ImageCaptureConfig
import androidx.camera.core.impl.ImageOutputConfig
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.extensions.ExtensionsManager
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.RecorderVideoCapabilities
import androidx.camera.video.VideoCapture
import androidx.camera.video.impl.VideoCaptureConfig
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.util.Preconditions
import androidx.room.QueryInterceptorDatabase

import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import coil.transform.Transformation
import coil.util._Collections

import com.dream.era.tools.xbcamera.R
import com.dream.era.tools.xbcamera.analyzer.LuminosityAnalyzer
import com.dream.era.tools.xbcamera.fragments.CameraFragment
import com.dream.era.tools.xbcamera.fragments.SetGalleryThumbnailListener
import com.dream.era.tools.xbcamera.fragments.StartCameraOrientationListener
import com.dream.era.tools.xbcamera.fragments.VideoFragment
import com.dream.era.tools.xbcamera.fragments.VideoFragmentV2
import com.dream.era.tools.xbcamera.fragments.ZoomSliderListener
import com.dream.era.tools.xbcamera.utils.ThreadExecutor
import com.google.common.util.concurrent.ListenableFuture

import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Shared by every a_2 instance in the process. The kind 7 branch creates and starts it on first
 * use and nothing in this file stops it, so later rebinds reuse the same looper instead of
 * starting a new thread each time.
 */
private var luminosityAnalysisThread: HandlerThread? = null

/**
 * The constructor only stores the slots, and no work or casting happens until run. That lets an
 * instance be handed to any executor or handler and carry its arguments with it.
 */
class a_2(
    val target: Any?,
    val payload: Any?,
    val extra: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        // There is no branch for 1 or 6, so those kinds, and any other number not listed, go to
        // the else branch and are treated as a VideoFragmentV2 bind.
        when (kind) {
            0 -> {
                // Runs exactly one of the two runnables. The processor's j flag is read when the
                // task executes, not when it is built, so its value at that moment decides which
                // one runs.
                val stop = payload as Runnable
                val start = extra as Runnable
                if ((target as DefaultSurfaceProcessor).j)
                    stop.run()
                else
                    start.run()
            }

            // Hands one output config/edge entry, together with the input edge, to the node's a
            // method. The entry comes from the node's own output map, so the cast matches its key
            // and value types.
            2 -> {
                (target as SurfaceProcessorNode).a(
                    payload as SurfaceEdge,
                    extra as Map.Entry<SurfaceProcessorNode.OutConfig, SurfaceEdge>
                )
            }

            // Registers the callback and its executor on the audio source, but only while the
            // state's ordinal is 0.
            3 -> {
                val audioSource = target as AudioSource
                val executor = payload as Executor
                val callback = extra as AudioSource.AudioSourceCallback
                // Ordinal 0 stores both values. Ordinals 1 and 2 throw, so registering after start
                // fails loudly. Any other ordinal falls through and does nothing.
                when (audioSource.g.ordinal) {
                    0 -> {
                        audioSource.j = executor
                        audioSource.k = callback
                    }

                    1, 2 -> throw AssertionError("The audio recording callback must be registered before the audio source is started.")
                }
            }

            // The slots arrive in the order callback, then executor, and are passed on to g.a in
            // that same order.
            4 -> {
                (target as BufferedAudioStream).g.a(
                    payload as AudioStream.AudioStreamCallback,
                    extra as Executor
                )
            }

            // Uses only target, and payload and extra are ignored. The call goes to the database's
            // c member.
            5 -> {
                (target as QueryInterceptorDatabase).c.a()
            }

            7 -> {
                // The future is expected to be done already, since this runnable is normally
                // attached as its listener. If it is not done, get blocks the calling thread until
                // it is.
                val cameraProviderFuture = payload as ListenableFuture<ProcessCameraProvider>
                val viewFinder = extra as PreviewView

                // Camera provider is now guaranteed to be available
                try {
                    (target as CameraFragment).cameraProvider = cameraProviderFuture.get()
                } catch (e: InterruptedException) {
                    // On either failure cameraProvider keeps whatever value it held before, and
                    // the method returns before any use case is built or any existing binding is
                    // undone.
                    Toast.makeText(
                        (target as CameraFragment).requireContext(),
                        "Error starting camera",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                } catch (e: ExecutionException) {
                    Toast.makeText(
                        (target as CameraFragment).requireContext(),
                        "Error starting camera",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // Get screen metrics used to setup camera for full screen resolution
                val metrics = DisplayMetrics().also { viewFinder.display.getRealMetrics(it) }
                val width = metrics.widthPixels
                val height = metrics.heightPixels
                // Ratio of the long side to the short side, so portrait and landscape give the
                // same result. For example, 1080x2400 gives about 2.22, which is 0.89 from 4:3 and
                // 0.44 from 16:9, so 1 is picked. 1080x1440 gives exactly 1.333 and picks 0, and a
                // tie also goes to 0 because of the <=.
                val previewRatio = max(width, height).toDouble() / min(width, height)
                // 0 is the 4:3 aspect ratio, 1 is 16:9
                val screenAspectRatio =
                    if (abs(previewRatio - 4.0 / 3.0) <= abs(previewRatio - 16.0 / 9.0)) 0 else 1
                // A Surface.ROTATION_* value for the current display. It is used as the target
                // rotation for both preview and capture, so output matches how the screen is
                // turned at bind time.
                val rotation = viewFinder.display.rotation

                // CameraProvider
                val cameraProvider = (target as CameraFragment).cameraProvider
                    ?: throw IllegalStateException("Camera initialization failed.")

                val previewBuilder = Preview.Builder()
                previewBuilder.g(screenAspectRatio)
                previewBuilder.h(rotation)
                (target as CameraFragment).preview = previewBuilder.e()

                // ImageCapture
                val builder = ImageCapture.Builder()

                // The options are written straight into the builder's mutable bundle rather than
                // set through typed setters. Anything the later build call reads must therefore be
                // in the bundle before e() is called.
                builder.a.N(ImageCaptureConfig.J, 0)

                // The flash mode is read from the fragment each time this branch runs, so a change
                // made elsewhere takes effect on the next bind.
                builder.a.N(ImageCaptureConfig.K, (target as CameraFragment).flashMode())
                builder.a.N(
                    ImageOutputConfig.h,
                    if (screenAspectRatio == -1) 0 else screenAspectRatio
                )
                builder.a.N(ImageOutputConfig.i, rotation)

                (target as CameraFragment).imageCapture = builder
                    .e()


                val context = (target as CameraFragment).requireContext()
                val currentProvider = (target as CameraFragment).cameraProvider
                if (currentProvider != null) {
                    // Asks for the extensions manager for this context and provider. The listener
                    // added next receives both this future and the fragment.
                    val cameraExtensionsFuture = ExtensionsManager.b(
                        context,
                        currentProvider
                    )
                    // The listener is posted to the fragment's main executor, so its work runs
                    // asynchronously and is not ordered with the unbind and bind below.
                    cameraExtensionsFuture.a(
                        androidx.camera.camera2.internal.compat.workaround.a_2(
                            cameraExtensionsFuture,
                            (target as CameraFragment)
                        ), ContextCompat.d((target as CameraFragment).requireContext())
                    )
                }


                // ImageAnalysis
                val analysisBuilder = ImageAnalysis.Builder()

                // Analysis gets the same aspect ratio and rotation as capture, so analysed frames
                // line up with what the still-image path produces.
                analysisBuilder.a.N(
                    ImageOutputConfig.h,
                    if (screenAspectRatio == -1) 0 else screenAspectRatio
                )
                analysisBuilder.a.N(ImageOutputConfig.i, rotation)
                analysisBuilder.a.N(ImageAnalysisConfig.J, 0)
                // The config is built first and checked with ImageOutputConfig.w before the use
                // case is constructed from it.
                val imageAnalysisConfig = analysisBuilder.b()
                ImageOutputConfig.w(imageAnalysisConfig)
                val imageAnalysis =
                    ImageAnalysis(imageAnalysisConfig)

                // Background thread for the luminosity analyzer
                val analyzerThread = luminosityAnalysisThread
                    ?: HandlerThread("LuminosityAnalysis").apply { start() }.also { luminosityAnalysisThread = it }
                // Frames are delivered to the analyzer on the background HandlerThread through a
                // Handler-backed executor, which keeps per-frame work off the main thread.
                imageAnalysis.F(
                    ThreadExecutor(Handler(analyzerThread.looper)),
                    LuminosityAnalyzer()
                )
                (target as CameraFragment).imageAnalysis = imageAnalysis

                // Must unbind the use-cases before rebinding them.
                cameraProvider.f()

                // Only the bind and the UI setup after it are guarded. Because unbinding has
                // already happened, a failure here leaves the provider with nothing bound and the
                // viewfinder with no surface.
                try {
                    // A variable number of use-cases can be passed here -
                    // camera provides access to CameraControl & CameraInfo
                    val camera = cameraProvider.d(
                        (target as CameraFragment).viewLifecycleOwner,
                        (target as CameraFragment).selectorOverride
                            ?: (target as CameraFragment).cameraSelector,
                        (target as CameraFragment).preview,
                        (target as CameraFragment).imageCapture,
                        (target as CameraFragment).imageAnalysis
                    )

                    // The zoom state's range gives the lowest and highest zoom ratios the bound
                    // camera supports, and a() gives the current ratio, which becomes the slider's
                    // starting value.
                    val zoomState = camera.b().o()
                    val minZoom = zoomState.b().lower
                    val maxZoom = zoomState.b().upper

                    val slider = (target as CameraFragment).binding.zoomSlider
                    slider.valueFrom = minZoom.toFloat()
                    slider.valueTo = maxZoom.toFloat()
                    // With a step of 1 only whole-number ratios can be chosen. For example, a 1.0
                    // to 8.0 range offers the eight stops 1, 2, ..., 8.
                    slider.stepSize = 1F
                    slider.value = zoomState.a().toFloat()

                    // Slider from the material design library drives the exposure compensation
                    slider.z(ZoomSliderListener(camera))

                    // Attach the viewfinder's surface provider to preview use case
                    (target as CameraFragment).preview?.G(viewFinder.getSurfaceProvider())
                } catch (exc: Exception) {
                    // A failure is only logged, and the fields set earlier in this branch keep the
                    // use cases that were built but never bound.
                    Log.e("CameraXDemo", "Failed to bind use cases", exc)
                }
            }

            8 -> {
                // Unlike kind 7, get is not wrapped here, so an interrupted or failed future
                // propagates out of run instead of showing a toast.
                val cameraProviderFuture = payload as ListenableFuture<ProcessCameraProvider>
                val viewFinder = extra as PreviewView


                // Camera provider is now guaranteed to be available
                (target as VideoFragment).cameraProvider = cameraProviderFuture.get()

                // Get screen metrics used to setup camera for full screen resolution
                val metrics = DisplayMetrics().also { viewFinder.display.getRealMetrics(it) }
                val width = metrics.widthPixels
                val height = metrics.heightPixels
                val previewRatio = max(width, height).toDouble() / min(width, height)
                // 0 is the 4:3 aspect ratio, 1 is 16:9
                val screenAspectRatio =
                    if (abs(previewRatio - 4.0 / 3.0) <= abs(previewRatio - 16.0 / 9.0)) 0 else 1
                val rotation = viewFinder.display.rotation

                // CameraProvider
                val cameraProvider = (target as VideoFragment).cameraProvider
                    ?: throw IllegalStateException("Camera initialization failed.")

                val previewBuilder = Preview.Builder()
                previewBuilder.g(screenAspectRatio)
                previewBuilder.h(rotation)
                (target as VideoFragment).preview = previewBuilder.e()

                // Lists every camera the provider knows about. Each one is wrapped as Camera2 info
                // below so its raw lens-facing characteristic can be read.
                val cameraInfos: List<CameraInfo> =
                    cameraProvider.a()
                // Keep only the back-facing cameras
                val filteredCameraInfos = cameraInfos.filter { cameraInfo ->
                    val camera2CameraInfo = Camera2CameraInfo.b(cameraInfo)
                    camera2CameraInfo.a.b.a(CameraCharacteristics.LENS_FACING) == 1
                }
                // If no camera passes the filter, taking the first element throws, and nothing
                // below runs.
                val cameraInfo = filteredCameraInfos[0]

                val dynamicRange = DynamicRange.d
                val recorderVideoCapabilities = RecorderVideoCapabilities(cameraInfo as CameraInfoInternal)
                recorderVideoCapabilities.b(dynamicRange)

                // The selector tries these qualities in list order. The fallback strategy built
                // around Quality.a is used when the device supports none of them.
                val videoSpec =
                    listOf(Quality.d, Quality.c, Quality.b, Quality.a)

                val fallbackStrategy: FallbackStrategy = FallbackStrategy.a(Quality.a)
                val selector = QualitySelector.a(videoSpec, fallbackStrategy)
                val recorderBuilder = Recorder.Builder()
                // The recorder's executor is the fragment's main executor. Preconditions throws
                // right away if it is null, rather than failing later inside the recorder.
                val executor = ContextCompat.d((target as VideoFragment).requireContext())
                Preconditions.f(executor, "The specified executor can't be null.")
                recorderBuilder.b = executor
                val mediaSpecBuilder = recorderBuilder.a
                // The consumer applies the quality selector to a builder taken from the current
                // video spec. The result is then written back into the media spec builder, and
                // this must happen before the Recorder is constructed from mediaSpecBuilder.a()
                // below.
                val videoSpecConsumer = androidx.camera.video.i(selector, 4)
                val videoSpecBuilder = mediaSpecBuilder.b().f()
                videoSpecConsumer.accept(videoSpecBuilder)
                mediaSpecBuilder.c(videoSpecBuilder.a())

                val recorderInstance = Recorder(
                    recorderBuilder.b,
                    mediaSpecBuilder.a(),
                    recorderBuilder.c,
                    recorderBuilder.d
                )
                val builder = VideoCapture.Builder(recorderInstance)

                // Marks the config as a video capture use case before the options are copied into
                // an immutable bundle for the VideoCapture config.
                builder.a.N(UseCaseConfig.A, UseCaseConfigFactory.CaptureType.VIDEO_CAPTURE)
                (target as VideoFragment).videoCapture =
                    VideoCapture(VideoCaptureConfig<Recorder>(OptionsBundle.V(builder.a)))

                // Must unbind the use-cases before rebinding them.
                cameraProvider.f()

                // The camera field is assigned only when binding succeeds. On failure it keeps its
                // previous value.
                try {
                    // A variable number of use-cases can be passed here -
                    // camera provides access to CameraControl & CameraInfo
                    (target as VideoFragment).camera = cameraProvider.d(
                        (target as VideoFragment).viewLifecycleOwner,
                        (target as VideoFragment).cameraSelector,
                        (target as VideoFragment).preview,
                        (target as VideoFragment).videoCapture
                    )

                    // Attach the viewfinder's surface provider to preview use case
                    (target as VideoFragment).preview?.G(viewFinder.getSurfaceProvider())
                } catch (exc: Exception) {
                    Log.e("CameraXDemo", "Failed to bind use cases", exc)
                }
            }

            // Loads the latest media URI into the button as a circle-cropped thumbnail. The
            // request runs asynchronously, so this branch returns before the image is shown.
            9 -> {
                val imageButton = target as ImageButton
                val latestImageUri = payload as Uri
                val fragment = extra as VideoFragment
                val imageLoader = Coil.a(imageButton.context)
                val requestBuilder = ImageRequest.Builder(imageButton.context)
                requestBuilder.c = latestImageUri
                requestBuilder.b(imageButton)
                // Use placeholder to avoid black squares when scrolling.
                requestBuilder.D = R.drawable.ic_picture
                requestBuilder.E = null
                // A list holding only a circle-crop transformation, passed through _Collections.a
                // before it is stored on the request.
                requestBuilder.m = _Collections.a(
                    arrayOf<Transformation>(CircleCropTransformation()).toList()
                )
                // The listener is given the fragment and the URI, so request events can be tied
                // back to the image that was loaded.
                requestBuilder.e = SetGalleryThumbnailListener(fragment, latestImageUri)
                imageLoader.c(requestBuilder.a())
            }

            else -> {
                // Handles kind 1, kind 6 and every other unlisted kind. Like kind 8, get is not
                // guarded and can throw out of run.
                val cameraProviderFuture = payload as ListenableFuture<ProcessCameraProvider>
                val viewFinder = extra as PreviewView

                val cameraProvider = cameraProviderFuture.get()
                    ?: throw IllegalStateException("Camera initialization failed.")
                val previewBuilder = Preview.Builder()

                val resolutionSelectorBuilder = ResolutionSelector.Builder()
                resolutionSelectorBuilder.a = AspectRatioStrategy(1)
                val resolutionSelector = resolutionSelectorBuilder.a()
                // Unlike kinds 7 and 8, no display metrics or rotation are read here. The preview
                // is set up only through a resolution selector stored under ImageOutputConfig.p.
                previewBuilder.a.N(
                    ImageOutputConfig.p,
                    resolutionSelector
                )

                (target as VideoFragmentV2).preview = previewBuilder.e()

                val cameraInfos: List<CameraInfo> =
                    cameraProvider.a()
                // Keep only the back-facing cameras
                val filteredCameraInfos = cameraInfos.filter { cameraInfo ->
                    val camera2CameraInfo = Camera2CameraInfo.b(cameraInfo)
                    camera2CameraInfo.a.b.a(CameraCharacteristics.LENS_FACING) == 1
                }
                // As in kind 8, this throws if no camera passes the lens-facing filter, before
                // anything is unbound or the orientation listener is replaced.
                val cameraInfo = filteredCameraInfos[0]

                val dynamicRange = DynamicRange.d
                val recorderVideoCapabilities = RecorderVideoCapabilities(cameraInfo as CameraInfoInternal)
                recorderVideoCapabilities.b(dynamicRange)

                val videoSpec =
                    listOf(Quality.d, Quality.c, Quality.b, Quality.a)

                val fallbackStrategy: FallbackStrategy =
                    FallbackStrategy.a(Quality.a)
                val selector = QualitySelector.a(videoSpec, fallbackStrategy)
                val recorderBuilder = Recorder.Builder()
                val executor = ContextCompat.d((target as VideoFragmentV2).requireContext())
                Preconditions.f(executor, "The specified executor can't be null.")
                recorderBuilder.b = executor
                val mediaSpecBuilder = recorderBuilder.a
                val videoSpecConsumer = androidx.camera.video.i(selector, 4)
                val videoSpecBuilder = mediaSpecBuilder.b().f()
                videoSpecConsumer.accept(videoSpecBuilder)
                mediaSpecBuilder.c(videoSpecBuilder.a())

                val recorderInstance = Recorder(
                    recorderBuilder.b,
                    mediaSpecBuilder.a(),
                    recorderBuilder.c,
                    recorderBuilder.d
                )
                // Apart from the ImageOutputConfig.k value set next, the recorder and quality
                // setup match kind 8. This branch does not set the capture type option.
                val builder = VideoCapture.Builder(recorderInstance)

                builder.a.N(ImageOutputConfig.k, 2)

                (target as VideoFragmentV2).videoCapture =
                    VideoCapture(VideoCaptureConfig<Recorder>(OptionsBundle.V(builder.a)))

                // Must unbind the use-cases before rebinding them.
                cameraProvider.f()

                // The previous run's listener is disabled, and the new one is created and enabled
                // before binding. It stays enabled even if binding fails, until the view is
                // destroyed.
                (target as VideoFragmentV2).orientationListener?.disable()
                // The listener is given both the fragment and its activity. requireActivity throws
                // if the fragment is not attached, and by then the old listener has already been
                // disabled.
                val orientationEventListener = StartCameraOrientationListener(
                    target as VideoFragmentV2,
                    (target as VideoFragmentV2).requireActivity()
                )
                orientationEventListener.enable()
                (target as VideoFragmentV2).orientationListener = orientationEventListener

                try {
                    // A variable number of use-cases can be passed here -
                    // camera provides access to CameraControl & CameraInfo
                    (target as VideoFragmentV2).camera = cameraProvider.d(
                        (target as VideoFragmentV2).viewLifecycleOwner,
                        (target as VideoFragmentV2).cameraSelector,
                        (target as VideoFragmentV2).preview,
                        (target as VideoFragmentV2).videoCapture
                    )

                    // Attach the viewfinder's surface provider to preview use case
                    (target as VideoFragmentV2).preview?.G(viewFinder.getSurfaceProvider())
                } catch (exc: Exception) {
                    // Logs under this fragment's own tag instead of the demo tag used by the other
                    // two bind branches.
                    Log.e("VideoFragmentV2", "Failed to bind use cases", exc)
                }
            }

        }
    }
}
