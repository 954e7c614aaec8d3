/*
 * Builds the config objects for the sherpa-ncnn recognizer. The decoder and feature helpers only
 * wrap their arguments, and getModelConfig maps a model type to file paths.
 */
package com.k2fsa.sherpa.ncnn

fun getDecoderConfig (method: String, numActivePaths: Int) :DecoderConfig {
    return DecoderConfig(method, numActivePaths)
}

fun getFeatureExtractorConfig(sampleRate: Float, featureDim: Int) : FeatureExtractorConfig {
    return FeatureExtractorConfig(sampleRate, featureDim)
}

// Returns null for model types that are not bundled with the app.
fun getModelConfig(type: Int, useGpu: Boolean) : ModelConfig? {
    var modelDir: String = ""
    var modelName: String = ""
    when (type) {
        2 -> {
            modelDir = "xb-zh-en-v3"
            modelName = "xb_v3"
        }
        else -> return null
    }

    // For type 2 this gives relative paths such as xb-zh-en-v3/encoder_xb_v3.param and
    // xb-zh-en-v3/xb_v3_tokens.txt, with one thread.
    return ModelConfig(
        encoderParam = "$modelDir/encoder_$modelName.param",
        encoderBin = "$modelDir/encoder_$modelName.bin",
        decoderParam = "$modelDir/decoder_$modelName.param",
        decoderBin = "$modelDir/decoder_$modelName.bin",
        joinerParam = "$modelDir/joiner_$modelName.param",
        joinerBin = "$modelDir/joiner_$modelName.bin",
        tokens = "$modelDir/${modelName}_tokens.txt",
        numThreads = 1,
        useGPU = useGpu
    )
}
