/*
 * Captures 16 kHz mono microphone audio and runs it through the recognizer held by ASROfflineCore,
 * reporting new text and each raw chunk to an IASRListener on the main thread. start opens or
 * reuses an AudioRecord, starts recording and launches processSamples on an IO coroutine scope.
 * stop pauses capture but keeps the recorder for reuse; release frees the recorder and cancels the
 * scope. running and lastText are shared between the caller and the coroutine, and audio read
 * while ASROfflineCore.ready is false is discarded.
 */
package com.dream.era.tools.prompter.ai

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.app.XBApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 麦克风语音识别
 * 模式一：语音转文字
 * 模式二：识别麦克风
 */
class ASROfflineHelper2 : IASRApi {

    var audioRecord: AudioRecord? = null

    /**
     * Text already reported for the current utterance; only the part of model.text past its length
     * is sent.
     */
    var lastText = ""

    private var listener: IASRListener? = null

    @Volatile
    private var running: Boolean = false

    @Volatile
    private var recognizeMode = false

    /**
     * SupervisorJob keeps one failed child from cancelling the scope. release cancels the scope,
     * and start replaces it once its job is no longer active.
     */
    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun setListener(listener: IASRListener) {
        this.listener = listener
    }

    /**
     * 开始识别语音
     * @param recognizeMode 是否识别语音
     */
    override fun start(recognizeMode: Boolean) {
        // Returns early only when the same mode is requested while recording on an initialized
        // recorder; a different mode falls through and rebuilds.
        if (this.recognizeMode == recognizeMode && running && audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
            Logger.info(TAG, "重复调用，模式相等，且录制中，已经开始中，return")
            return
        }

        // Rebuilds when there is no usable recorder or the mode changed. The release call here
        // also cancels the scope and clears running, which is why start recreates the scope later.
        if (audioRecord == null || audioRecord?.state != AudioRecord.STATE_INITIALIZED || this.recognizeMode != recognizeMode) {
            release()
            this.recognizeMode = recognizeMode
            var mOk = false
            // Without RECORD_AUDIO, mOk stays false and start reports ERROR_AI_VOICE.
            if (ContextCompat.checkSelfPermission(
                    XBApplication.instance,
                    Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
            ) {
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

                val source = if (this.recognizeMode) {
                    Logger.info(TAG, "initMicrophone() 识别模式")
                    MediaRecorder.AudioSource.VOICE_RECOGNITION
                } else {
                    Logger.info(TAG, "initMicrophone() MIC麦克风模式")
                    MediaRecorder.AudioSource.MIC
                }

                // Twice the minimum size; for example, 1280 bytes become 2560 bytes, or 1280
                // samples.
                numBytes = numBytes * 2
                try {
                    audioRecord = AudioRecord(
                        source,
                        sampleRateInHz,
                        channelConfig,
                        audioFormat,
                        numBytes
                    )
                    // A recorder whose state is not STATE_INITIALIZED is treated as a failure, the
                    // same as an exception.
                    if (audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
                        Logger.info(TAG, "initMicrophone() 初始化成功")
                        mOk = true
                    }
                } catch (t: Throwable) {
                    Logger.error(TAG, "initMicrophone() 初始化失败: ${t.localizedMessage}")
                    t.printStackTrace()
                }
            }
            if(!mOk) {
                Logger.error(TAG, "start() mic初始化失败")
                listener?.onError(ERROR_AI_VOICE, "Failed to initialize microphone", null)
                return
            }
        } else {
            // Reached after stop with the same mode: the existing recorder is reused, and only
            // startRecording runs again.
            Logger.info(TAG, "initMicrophone() called; 已经初始化")
        }

        // If startRecording fails, the exception is reported and running stays false, so no loop
        // is launched.
        try {
            audioRecord!!.startRecording()
        } catch (e: Throwable) {
            Logger.error(TAG, "start() 开始录音失败")
            e.printStackTrace()
            listener?.onError(ERROR_AI_VOICE, "Failed to startRecording", e)
            return
        }
        Logger.info(TAG, "start() 成功；isAIRecognize: $recognizeMode")
        listener?.onStarted()
        running = true

        lastText = ""
        // After release cancels the scope, a launch on it would be cancelled at once, so a fresh
        // scope is made here.
        if (scope.coroutineContext[Job]?.isActive == false) {
            scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        }
        scope.launch {
            Logger.info(TAG, "start() 开始子线程读取录音数据")
            processSamples()
        }
    }

    private suspend fun processSamples() {
        Logger.info(TAG, "processing samples")

        // 1600 samples per read, which is 100 ms at 16 kHz.
        val sampleRateInHz = 16000
        val interval = 0.1 // i.e., 100 ms
        val bufferSize = (interval * sampleRateInHz).toInt() // in samples
        val buffer = ShortArray(bufferSize)
        while (running) {
            val ret = audioRecord?.read(buffer, 0, buffer.size)
            if (ret != null && ret > 0) {
                val samples = FloatArray(ret) { buffer[it] / 32768.0f }
                // If the recognizer is absent or not ready, the chunk is dropped and nothing is
                // reported for it.
                val model = ASROfflineCore.recognizer?.takeIf { ASROfflineCore.ready } ?: continue
                model.acceptSamples(samples)
                while (model.isReady()) {
                    model.decode()
                }
                var isEndpoint = model.isEndpoint()
                var str = ""
                // Reports only the new suffix; for example, lastText "hi" and model.text "hi
                // there" send " there".
                if (lastText.length < model.text.length) {
                    str = model.text.substring(lastText.length)
                    lastText = model.text
                }
                // Suspends until the listener returns on the main thread, so the next read waits
                // for the callback before the same buffer is refilled.
                withContext(Dispatchers.Main) {
                    listener?.onResult(str, buffer)
                }
                // After an endpoint, both the recognizer and lastText are cleared, so the next
                // utterance starts at index 0.
                if (isEndpoint) {
                    model.reset()
                    lastText = ""
                }
            }
        }
    }

    /**
     * The loop ends when it sees running false or at its next withContext, which checks
     * cancellation. onStopped is not called here.
     */
    override fun release() {
        Logger.info(TAG, "release() called")
        try {
            audioRecord?.apply {
                release()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        running = false
       audioRecord = null

        scope.cancel()
    }

    /**
     * Acts only while running. It keeps the recorder initialized, so a later start with the same
     * mode takes the reuse branch.
     */
    override fun stop() {
        if(!running){
            Logger.info(TAG, "stop() 已经暂停了")
            return
        }
        running = false
        try {
            audioRecord?.stop()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        listener?.onStopped()
        Logger.info(TAG, "Stopped recording")
    }

    companion object {
        private const val TAG = "ASROfflineHelper"
        private const val ERROR_AI_VOICE = 101
    }
}
