/*
 * Test screen for live speech recognition. onCreate builds a SherpaNcnn recognizer from bundled
 * assets, and the record button toggles microphone capture. While recording, a worker thread reads
 * chunks of 16 kHz mono PCM and feeds them to the recognizer. It appends a pinyin rendering to the
 * recognized text and posts a numbered transcript to the TextView. Each new worker waits for the
 * previous one before resetting the model.
 */
package com.dream.era.tools.prompter

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dream.era.common.utils.Logger
import com.dream.era.tools.asr.offline.XBPinYinSDK
import com.github.promeg.pinyinhelper.Pinyin
import com.k2fsa.sherpa.ncnn.RecognizerConfig
import com.k2fsa.sherpa.ncnn.SherpaNcnn
import com.k2fsa.sherpa.ncnn.getDecoderConfig
import com.k2fsa.sherpa.ncnn.getFeatureExtractorConfig
import com.k2fsa.sherpa.ncnn.getModelConfig
import kotlin.concurrent.thread

class ASRTestActivity : BaseActivity() {

    /**
     * Requested with code 200 in onCreate and onclick; onRequestPermissionsResult treats any other
     * code as a denial.
     */
    private val permissions = arrayOf<String>(Manifest.permission.RECORD_AUDIO)
    private val useQuantized = true

    private lateinit var recordButton: Button

    private lateinit var textView: TextView
    private lateinit var model: SherpaNcnn

    // 录音相关变量
    private var audioRecord: AudioRecord? = null
    private val audioSource = MediaRecorder.AudioSource.MIC
    /**
     * Also sets the worker's chunk size. The recognizer's feature config in onCreate is given
     * 16000 separately, so the two values must match.
     */
    private val sampleRate = 16000 // 采样率16kHz
    private val channelConfig = AudioFormat.CHANNEL_IN_MONO
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT
    //声音是否正在录制
    @Volatile
    private var isRecording = false

    /**
     * Bumped on each start. A worker keeps looping only while this equals the value it captured,
     * so an older worker exits even if recording restarts quickly.
     */
    @Volatile
    private var session = 0

    /**
     * Thread of the latest recording. The next worker joins it before touching the model, so two
     * workers do not feed or reset the recognizer at once.
     */
    private var worker: Thread? = null


    /**
     * Finished utterances, each appended as a newline plus "<index>: text", so the text starts
     * with a newline once it is non-empty.
     */
    private var transcript = ""

    private var utteranceIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_asr)
        ActivityCompat.requestPermissions(this, permissions, 200)

        Log.i(TAG, "Start to initialize model")
        val featConfig = getFeatureExtractorConfig(
            sampleRate = 16000.0f,
            featureDim = 80
        )
        val modelConfig = getModelConfig(
            type = 2,
            useGpu = useQuantized
        )

        val decoderConfig = getDecoderConfig(method = "greedy_search", numActivePaths = 4)
        // With enableEndpoint on, isEndpoint() in the worker reports when an utterance ends, using
        // these trailing-silence and length thresholds.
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
            assetManager = application.assets,
        )
        Log.i(TAG, "Finished initializing model")

        recordButton = findViewById(R.id.record_button)
        recordButton.setOnClickListener { onclick(this) }

        textView = findViewById(R.id.my_text)
        textView.movementMethod = ScrollingMovementMethod()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only code 200 with a granted first result counts as permission. An empty result array,
        // as when the request is interrupted, also ends the screen.
        val permissionToRecordAccepted = if (requestCode == 200) {
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        } else {
            false
        }

        if (!permissionToRecordAccepted) {
            Log.e(TAG, "Audio record is disallowed")
            finish()
        }

        Log.i(TAG, "Audio record is permitted")
    }

    private fun onclick(activity: ASRTestActivity) {
        if (!activity.isRecording) {
            // 开始录音
            if (ContextCompat.checkSelfPermission(this@ASRTestActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, activity.permissions, 200)
                Log.e(TAG, "Failed to initialize microphone")
                return
            }

            // For example, a minimum of 1280 logs 1280 * 1000 / 16000 = 80.0. The recorder is
            // given twice the minimum.
            val minBufferSize =
                AudioRecord.getMinBufferSize(activity.sampleRate, activity.channelConfig, activity.audioFormat)
            Log.i(TAG, "buffer size in milliseconds: ${minBufferSize * 1000.0f / activity.sampleRate}")

            audioRecord = AudioRecord(
                activity.audioSource, activity.sampleRate, activity.channelConfig,
                activity.audioFormat, minBufferSize * 2
            )
            Log.i(TAG, "state: ${audioRecord?.state}")

            audioRecord!!.startRecording()
            activity.recordButton.setText(R.string.stop)
            activity.isRecording = true
            activity.textView.setText("")
            activity.transcript = ""
            activity.utteranceIndex = 0
            // 开始异步处理音频数据
            val previous = activity.worker
            val mySession = ++activity.session
            activity.worker = thread {
                previous?.join()
                activity.model.reset(true)
                Log.i(TAG, "processing samples")

                val interval = 0.1 // i.e., 100 ms
                // 0.1 * 16000 = 1600 samples per read.
                val bufferSize = (interval * activity.sampleRate).toInt() // in samples
                val buffer = ShortArray(bufferSize)


                while (activity.isRecording && activity.session == mySession) {

                    // Reads from the shared field, which stopping sets to null. A null or
                    // non-positive result only skips this pass until the loop condition fails.
                    val ret = audioRecord?.read(buffer, 0, buffer.size)
                    if (ret != null && ret > 0) {
                        // Scales 16-bit samples into [-1, 1): -32768 becomes -1.0 and 16384
                        // becomes 0.5.
                        val samples = FloatArray(ret) { buffer[it] / 32768.0f }
                        activity.model.acceptSamples(samples)
                        while (activity.model.isReady()) {
                            activity.model.decode()
                        }
                        val isEndpoint = activity.model.isEndpoint()
                        val text = activity.model.text
                        Logger.d("ASRTestActivity", "processSamples() 当前识别的文字：model.text：${model.text}")
                        // Empty text stays empty. Otherwise the pinyin, joined by spaces, follows
                        // the text, so "重庆" gives model_py "重庆CHONG QING" through the custom
                        // mapping.
                        val py = if (text.isEmpty()) text else {
                            // 确保拼音词典已完成初始化
                            XBPinYinSDK
                            Pinyin.toPinyin(text, " ")
                        }
                        val model_py = text + py

                        // The live view shows the finished utterances plus the current partial
                        // result under the next index. With an empty transcript, no leading
                        // newline is added.
                        var textToDisplay = activity.transcript
                        if (!model_py.isBlank()) {
                            if (activity.transcript.isBlank()) {
                                textToDisplay = "${activity.utteranceIndex}: $model_py"
                            } else {
                                textToDisplay = "${activity.transcript}\n${activity.utteranceIndex}: $model_py"
                            }
                        }

                        // At an endpoint the stream restarts and the partial line becomes
                        // permanent. With index 0 and "重庆CHONG QING", the transcript gains a
                        // newline and "0: 重庆CHONG QING", and the index becomes 1.
                        if (isEndpoint) {
                            activity.model.reset()
                            if (!model_py.isBlank()) {
                                activity.transcript += "\n${activity.utteranceIndex}: $model_py"
                                textToDisplay = activity.transcript
                                activity.utteranceIndex += 1
                            }
                        }

                        // Views may only be changed on the main thread, so the worker posts the
                        // update.
                        activity.runOnUiThread {
                            activity.textView.text = textToDisplay
                        }
                    }
                }


            }

            Log.i(TAG, "Started recording")
        } else {
            // 停止录音
            activity.isRecording = false
            audioRecord!!.stop()
            audioRecord!!.release()
            audioRecord = null
            recordButton.setText(R.string.record)
            Log.i(TAG, "Stopped recording")
        }
    }

    override fun onDestroy() {
        // Frees the microphone when the screen closes during recording.
        if (isRecording) {
            isRecording = false
            audioRecord?.stop()
            audioRecord?.release()
            audioRecord = null
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "ASRTestActivity"
    }

}
