/*
 * A speech capture contract: set a listener, then start, stop and release capture.
 */
package com.dream.era.tools.prompter.ai

interface IASRApi {
    fun setListener(listener: IASRListener)

    /**
     * 开启录制
     * @param recognizeMode 是否开启语音转文字（离线）
     */
    fun start(recognizeMode: Boolean = true)

    fun release()

    fun stop()
}
