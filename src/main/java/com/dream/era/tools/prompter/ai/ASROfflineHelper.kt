/*
 * Captures 16 kHz mono microphone audio and feeds it to an on-device sherpa-ncnn recognizer, then
 * reports newly recognized text to an IASRListener. setListener must run first, because it sets
 * app, which initRecognizer and the permission check dereference. start builds the model once and
 * opens an AudioRecord. A background thread then reads 100 ms chunks, decodes them and posts each
 * result to the main thread. stop and release clear running, which ends that loop; the model and
 * lastText are shared between the caller's thread and the reading thread.
 */
package com.dream.era.tools.prompter.ai

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.app.XBApplication
import com.k2fsa.sherpa.ncnn.RecognizerConfig
import com.k2fsa.sherpa.ncnn.SherpaNcnn
import com.k2fsa.sherpa.ncnn.getDecoderConfig
import com.k2fsa.sherpa.ncnn.getFeatureExtractorConfig
import com.k2fsa.sherpa.ncnn.getModelConfig
import kotlin.concurrent.thread

/**
 * 麦克风语音识别
 * 模式一：语音转文字
 * 模式二：识别麦克风
 */
@Deprecated("")
class ASROfflineHelper : IASRApi {

    /**
     * Set only by setListener. If start runs before it, app!! throws inside initRecognizer's try,
     * so start returns without recording.
     */
    var app: XBApplication? = null

    /**
     * Assigned only when initRecognizer succeeds. Calling release before that throws on this
     * uninitialized property inside release's try, and the error is only printed.
     */
    lateinit var model: SherpaNcnn

    /**
     * Once true, initRecognizer skips building, so a successful model is created at most once per
     * instance.
     */
    @Volatile
    var modelReady = false

    var audioRecord: AudioRecord? = null

    /**
     * Text already reported for the current utterance; the next result is the part of model.text
     * past this length.
     */
    var lastText = ""

    private var listener: IASRListener? = null

    /**
     * Cleared by stop and release; the reading thread checks it on each pass, so it exits after
     * its current read returns.
     */
    @Volatile
    private var running: Boolean = false
    @Volatile
    private var recognizeMode = false

    /**
     * Returns true if a model exists or is built now. On any throw it reports code 100 and returns
     * false, leaving modelReady false so the next start tries again.
     */
    private fun initRecognizer():Boolean{
        if(!modelReady){
            try {
                // 16 kHz matches the capture rate used in start; samples at any other rate would
                // not fit the features.
                val featConfig = getFeatureExtractorConfig(
                    sampleRate = 16000f,
                    featureDim = 80
                )

                // The !! below throws when no config comes back for these arguments, and the catch
                // turns that into error 100.
                val modelConfig = getModelConfig(2, false)

                val decoderConfig = getDecoderConfig("greedy_search", 4)

                // With enableEndpoint on, isEndpoint in the reading loop turns true after trailing
                // silence, which triggers the reset there.
                val config = RecognizerConfig(
                    featConfig = featConfig,
                    modelConfig = modelConfig!!,
                    decoderConfig = decoderConfig,
                    enableEndpoint = true,
                    rule1MinTrailingSilence = 2.0f,
                    rule2MinTrailingSilence = 0.8f,
                    rule3MinUtteranceLength = 20.0f,
                )

                model = SherpaNcnn(
                    config = config,
                    assetManager = app!!.assets,
                )
                modelReady = true
            }catch (e:Throwable){
                listener?.onError(100,e.localizedMessage,e)
                Logger.error("ASROfflineHelper",e.localizedMessage)
                e.printStackTrace()
            }
        }
        return modelReady
    }

    override fun setListener(listener: IASRListener) {
        app = XBApplication.instance
        this.listener = listener
    }

    /**
     * @param recognizeMode 是否识别语音
     */
    override fun start(recognizeMode: Boolean) {
        // A second start while running is ignored, so only one reading thread runs at a time.
        if (running) return
        val bOk = initRecognizer()
        if (!bOk) {
            return
        }
        this.recognizeMode = recognizeMode

        // Without RECORD_AUDIO, this reports ERROR_AI_VOICE and returns before running is set or
        // any recorder is created.
        if (ContextCompat.checkSelfPermission(
                app!!,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Logger.error(TAG, "Failed to initialize microphone")
            listener?.onError(ERROR_AI_VOICE,"Failed to initialize microphone",null)
            return
        }

        val sampleRateInHz = 16000
        val channelConfig = AudioFormat.CHANNEL_IN_MONO
        val audioFormat = AudioFormat.ENCODING_PCM_16BIT
        var numBytes = AudioRecord.getMinBufferSize(
            sampleRateInHz,
            channelConfig,
            audioFormat
        )

        Logger.info(
            TAG,
            "buffer size in milliseconds: ${
                numBytes * 1000.0f / sampleRateInHz
            }"
        )

        val source = if (recognizeMode){
            Logger.info(TAG, "initMicrophone() 识别模式")
            MediaRecorder.AudioSource.VOICE_RECOGNITION
        }else{
            Logger.info(TAG, "initMicrophone() MIC麦克风模式")
            MediaRecorder.AudioSource.MIC
        }

        // Requests twice the minimum size; for example, a 1280-byte minimum becomes 2560 bytes,
        // which holds 1280 16-bit samples.
        numBytes = numBytes * 2
        audioRecord = AudioRecord(
            source,
            sampleRateInHz,
            channelConfig,
            audioFormat,
            numBytes
        )

        Logger.info(TAG, "state: ${audioRecord?.state}")

        audioRecord!!.startRecording()
        listener?.onStarted()
        running = true

        // Cleared so that the first result of this session is measured from the start of
        // model.text.
        lastText = ""
        thread(true) {
            // Clears decoder state left over from a previous session before new samples go in.
            model.reset(true)

            Logger.info(TAG, "processing samples")

            val interval = 0.1 // i.e., 100 ms
            // 0.1 × 16000 = 1600 samples per read.
            val bufferSize = (interval * sampleRateInHz).toInt() // in samples
            val buffer = ShortArray(bufferSize)
            while (running) {
                val ret = audioRecord?.read(buffer, 0, buffer.size)
                if (ret != null && ret > 0) {
                    // Scales signed 16-bit values into [-1, 1); for example, -32768 becomes -1.0
                    // and 16384 becomes 0.5.
                    val samples = FloatArray(ret) { buffer[it] / 32768.0f }
                    model.acceptSamples(samples)
                    // Decodes every frame that has enough input before the text is read.
                    while (model.isReady()) {
                        model.decode()
                    }
                    var isEndpoint = model.isEndpoint()
                    var str = ""
                    // Only growth is reported: if lastText is "hello" and model.text is "hello
                    // world", str is " world". If the text did not grow, str stays empty.
                    if (lastText.length < model.text.length) {
                        str = model.text.substring(lastText.length)
                        lastText = model.text
                    }
                    // Posted for every chunk, even when str is empty, so the listener receives
                    // each audio buffer on the main thread.
                    Handler(Looper.getMainLooper()).post {
                        listener?.onResult(str,buffer)
                    }
                    // After an endpoint, the model and lastText are reset, so the next utterance's
                    // text starts at index 0.
                    if (isEndpoint) {
                        model.reset()
                        lastText = ""
                    }
                }
            }
        }
    }

    /**
     * Ends the loop, frees the recorder and calls inputFinished on the model. Failures are only
     * printed, and onStopped is not called.
     */
    override fun release() {
        running = false
        try {
            audioRecord?.release()
        }catch (e:Throwable){
            e.printStackTrace()
        }
        audioRecord = null

        try {  // 释放native资源，重要
            model.inputFinished()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Stops capture but keeps the model and the recorder object. onStopped fires even if nothing
     * was running.
     */
    override fun stop() {
        running = false
        try {
            audioRecord?.stop()
        }catch (e:Throwable){
            e.printStackTrace()
        }
        listener?.onStopped()
        Logger.info(TAG,"Stopped recording")
    }

    companion object {
        private const val TAG = "ASROfflineHelper"
        private const val ERROR_AI_VOICE = 101
    }
}
