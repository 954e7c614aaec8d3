/*
 * Holds one shared sherpa-ncnn recognizer for the app. init builds it on an IO coroutine and
 * reports the outcome on the main thread. ready turns true only after a recognizer has been
 * created and is never reset here. Loading failures are caught, logged and sent as
 * xb_model_init_error events, and leave ready and recognizer unchanged.
 */
package com.dream.era.tools.prompter.ai

import android.content.Context
import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.utils.AppLogUtils
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.k2fsa.sherpa.ncnn.RecognizerConfig
import com.k2fsa.sherpa.ncnn.SherpaNcnn
import com.k2fsa.sherpa.ncnn.getDecoderConfig
import com.k2fsa.sherpa.ncnn.getFeatureExtractorConfig
import com.k2fsa.sherpa.ncnn.getModelConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ASR 识别器引擎
 */
object ASROfflineCore {

    /**
     * Written only inside init, and each successful call replaces the previous instance.
     */
    var recognizer: SherpaNcnn? = null
        private set
    @Volatile
    var ready = false
        private set

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later init calls can
     * still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun init(context: Context, callback: (Boolean) -> Unit) {
        scope.launch {
            var success: Boolean
            // The lock makes concurrent init calls build their recognizers one after another.
            synchronized(this@ASROfflineCore) {
                try {
                    // 16 kHz audio with 80 feature bins per frame.
                    val featureConfig = getFeatureExtractorConfig(16000f, 80)

                    val modelConfig = getModelConfig(2, true)!!
                    val decoderConfig = getDecoderConfig("greedy_search", 4)

                    // 识别器配置：端点检测规则
                    val recognizerConfig = RecognizerConfig(
                        featConfig = featureConfig,
                        modelConfig = modelConfig,
                        decoderConfig = decoderConfig,
                        enableEndpoint = true,          // 允许 Endpoint 检测
                        rule1MinTrailingSilence = 2.0f, // 静默检测灵敏度：2.0秒
                        rule2MinTrailingSilence = 0.8f, // 静默检测灵敏度：0.8秒
                        rule3MinUtteranceLength = 20f   // 强制截断：20秒
                    )

                    recognizer = SherpaNcnn(
                        config = recognizerConfig,
                        assetManager = context.assets,
                    )

                    ready = true
                    success = true
                } catch (ex: Throwable) {
                    Logger.error("ASROfflineCore", ex.localizedMessage)
                    ex.printStackTrace()
                    val message = ex.localizedMessage ?: ""
                    val map = HashMap<String, String>()
                    map["error_msg"] = message
                    AppLogUtils.logEvent("xb_model_init_error", map)
                    XBEventUtils.sendEvent("xb_model_init_error", map)
                    success = false
                }
            }
            // The callback runs on the main thread, with false if any step above threw.
            withContext(Dispatchers.Main) {
                callback(success)
            }
        }
    }

}
