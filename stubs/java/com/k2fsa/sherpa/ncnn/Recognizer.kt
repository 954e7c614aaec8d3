// Replacement for sherpa-ncnn's Kotlin API (its JNI recogniser and model assets can't be had here):
// streaming recognition of the samples it is given, handed on to Debian's pocketsphinx with the
// pocketsphinx-en-us model (English stands in for the zh-en model; model files are not read).
// Endpoints follow the config's rules, with trailing silence measured by frame energy.
package com.k2fsa.sherpa.ncnn

import android.content.res.AssetManager
import java.io.File
import kotlin.math.sqrt

data class FeatureExtractorConfig(var sampleRate: Float, var featureDim: Int)

data class ModelConfig(
    var encoderParam: String, var encoderBin: String,
    var decoderParam: String, var decoderBin: String,
    var joinerParam: String, var joinerBin: String,
    var tokens: String, var numThreads: Int, var useGPU: Boolean,
)

data class DecoderConfig(var method: String, var numActivePaths: Int)

data class RecognizerConfig(
    var featConfig: FeatureExtractorConfig,
    var modelConfig: ModelConfig,
    var decoderConfig: DecoderConfig,
    var enableEndpoint: Boolean,
    var rule1MinTrailingSilence: Float,
    var rule2MinTrailingSilence: Float,
    var rule3MinUtteranceLength: Float,
)

class SherpaNcnn(var config: RecognizerConfig, assetManager: AssetManager?) {
    private val rate = config.featConfig.sampleRate.toInt()
    private val frame = rate / 100
    private var samples = FloatArray(rate)
    private var count = 0
    private var scanned = 0
    private var lastLoud = 0
    private var decoded = 0
    private var recognizedUpTo = 0
    private var finished = false

    @Volatile
    var text: String = ""
        private set

    @Synchronized
    fun acceptSamples(samples: FloatArray) {
        if (count + samples.size > this.samples.size) {
            this.samples = this.samples.copyOf(maxOf(count + samples.size, this.samples.size * 2))
        }
        samples.copyInto(this.samples, count)
        count += samples.size
        while (scanned + frame <= count) {
            var sum = 0.0
            for (i in scanned until scanned + frame) sum += this.samples[i] * this.samples[i]
            scanned += frame
            if (sqrt(sum / frame) > SPEECH_RMS) lastLoud = scanned
        }
    }

    /** Ready at a pause in speech, after 2 s without one, or once input is finished. */
    @Synchronized
    fun isReady(): Boolean =
        count > decoded && (finished || count - decoded >= 2 * rate || trailingSilence() >= PAUSE)

    /**
     * Runs pocketsphinx over the samples since its last run when speech came in them, and appends
     * their words: as in a streaming result, what [text] has reported stays until [reset].
     */
    @Synchronized
    fun decode() {
        if (lastLoud > recognizedUpTo) {
            val wav = File.createTempFile("sherpa-ncnn", ".wav")
            try {
                stubs.Pocketsphinx.writeWav(wav, samples.copyOfRange(recognizedUpTo, count), count - recognizedUpTo, rate)
                val words = stubs.Pocketsphinx.recognize(wav).joinToString(" ").uppercase()
                if (words.isNotEmpty()) text = if (text.isEmpty()) words else "$text $words"
            } finally {
                wav.delete()
            }
            recognizedUpTo = count
        }
        decoded = count
    }

    @Synchronized
    fun isEndpoint(): Boolean {
        if (!config.enableEndpoint) return false
        val silence = trailingSilence()
        return silence >= config.rule1MinTrailingSilence ||
            text.isNotEmpty() && silence >= config.rule2MinTrailingSilence ||
            count.toFloat() / rate >= config.rule3MinUtteranceLength
    }

    @Synchronized
    fun inputFinished() {
        finished = true
    }

    @Synchronized
    fun reset(recreate: Boolean = false) {
        count = 0; scanned = 0; lastLoud = 0; decoded = 0; recognizedUpTo = 0
        finished = false
        text = ""
    }

    private fun trailingSilence() = (count - lastLoud).toFloat() / rate

    private companion object {
        const val SPEECH_RMS = 0.01
        const val PAUSE = 0.25f
    }
}
