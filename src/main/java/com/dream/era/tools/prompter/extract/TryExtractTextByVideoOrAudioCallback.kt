/*
 * Receives the outcome of an FFmpeg run that produced the WAV file at waveFilePath and turns a
 * successful run into a Tencent Cloud flash speech recognition request. The shared
 * XBExtractHelper.recognizing flag lets only one recognition run at a time. It is set before the
 * checks and cleared when validation fails, when the request throws and when the recognizer
 * answers. Results and failures both end at listener.
 */
package com.dream.era.tools.prompter.extract

import app.fileimport.RecognitionResultParser
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.extract.XBExtractHelper.MAX_DURATION
import com.dream.era.tools.prompter.extract.XBExtractHelper.MAX_FILE_SIZE
import com.dream.era.tools.prompter.extract.XBExtractHelper.getAudioDuration
import com.dream.era.tools.prompter.extract.XBExtractHelper.mainHandler
import com.dream.era.tools.prompter.extract.XBExtractHelper.recognizing
import com.dream.era.tools.prompter.ffmpeg.callback.IFfmpegCallback
import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizer
import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizerListener
import com.tencent.cloud.qcloudasrsdk.filerecognize.param.QCloudFlashRecognitionParams
import java.io.File

class TryExtractTextByVideoOrAudioCallback(val waveFilePath: String, val listener: XBExtractHelper.IExtractListener): IFfmpegCallback {
    override fun onSuccess() {
        Logger.debug("XBExtractHelper", "onSuccess() called; 剪辑成功")
        // A second success while a recognition is pending is dropped without any listener call.
        if (recognizing) {
            return
        }
        recognizing = true
        val fileSize = File(waveFilePath).length()
        val isFileSizeValid = fileSize <= MAX_FILE_SIZE
        var errorTips = if (isFileSizeValid) "" else UIUtils.getString(R.string.x_file_size_limit)
        val audioDuration = getAudioDuration(waveFilePath)
        val isAudioDurationValid = audioDuration <= MAX_DURATION
        // Both messages are joined, so a 100 MiB, 130-minute file gets the size text followed by
        // the length text under code 201. A duration of -1, returned when it cannot be read,
        // passes the check.
        errorTips += if (isAudioDurationValid) "" else UIUtils.getString(R.string.x_audio_length_limit)
        if (!isFileSizeValid || !isAudioDurationValid) {
            listener.onError(201, errorTips, null)
            recognizing = false
            return
        }
        try {

            // 语音识别 start --------
            // 1. 请在腾讯云控制台 访问管理-API密钥管理 处，获取项目的 appId、secreteId 和 secreteKey
            val appId = "YOUR_APP_ID"
            val secretId = "YOUR_SECRET_ID"
            val secretKey = "YOUR_SECRET_KEY"

            val recognizer = QCloudFlashRecognizer(appId, secretId, secretKey)
            recognizer.setCallback(object : QCloudFlashRecognizerListener {
                // Runs on the recognizer's thread. The parser is posted so listener gets the
                // result on the main thread with audioDuration in milliseconds, and a null result
                // becomes an empty string. The flag is cleared without waiting for the post to
                // run.
                override fun recognizeResult(recognizer: QCloudFlashRecognizer, result: String?, e: Exception?) {
                    Logger.debug("XBExtractHelper", "recognizeResult() called; res = " + result)
                    // 切换到主线程回调识别结果。The parser joins the recognised text out of the JSON.
                    mainHandler.post(RecognitionResultParser(listener, audioDuration, result ?: ""))
                    recognizing = false
                }
            })
            val params = QCloudFlashRecognitionParams.defaultRequestParams() as QCloudFlashRecognitionParams
            params.path = waveFilePath //本地文件的绝对地址
            params.voiceFormat = "wav" //音频类型支持m4a，wav，mp3
            params.engineModelType = "16k_zh" //识别模型，比如16k_zh, 16k_zh_video，16k_zh_video为视频模型,其余人工定制类型根据应用场景自行填写
            params.filterDirty = 0 //0：默认状态 不过滤脏词 1：过滤脏词 2：将脏词替换为* 3：将脏词替换为*
            params.filterModal = 0 //0：默认状态 不过滤语气词 1：部分过滤 2：严格过滤
            params.filterPunc = 0 //0：默认状态 不过滤句末的句号 1相当于滤除所有的句末标点符号 2：滤所有标点
            params.convertNumMode = 1 //0：表示不转换，直接输出中文数字，1：表示自动判断
            params.speakerDiarization = 0 //  0：表示禁用；1：表示启用
            params.firstChannelOnly = 1 //0：表示识别所有，1：表示只识别第一个声道
            params.wordInfo = 0 //0：没有词级别时间戳 1：有词级别时间戳，效果和	word_info为2相同 2：开启词级别时间戳和标点符号预测
            params.customizationID = "" //自学习模型ID
            params.hotwordID = "" //热词ID
            recognizer.recognize(params) //发起语音识别，params为识别请求参数
            // 语音识别 end ------
        } catch (t: Throwable) {
            t.printStackTrace()
            recognizing = false
            // Code 0 covers a failure while building or sending the request, and the flag is reset
            // first so a later run can start.
            listener.onError(0, t.localizedMessage ?: "", t)
        }
    }

    /**
     * FFmpeg failures are passed on with code 0, and recognizing is left as it is because only
     * onSuccess sets it.
     */
    override fun onError(message: String?, progressTime: Long, exitValue: Int, e: java.lang.Exception?) {
        Logger.debug("XBExtractHelper", "onSuccess() called; error = " + e?.localizedMessage)
        listener.onError(0, message ?: "", e)
    }

    /**
     * Cancellation is only logged, and listener gets no callback.
     */
    override fun onCancel(progressTime: Long) {
        Logger.debug("XBExtractHelper", "onCancel() called;")
    }
}
