/*
 * Callbacks for an AI task's state, errors, progress, text results with audio, start and stop.
 */
package com.dream.era.tools.prompter.ai

interface IAICallback {
    fun onState(code: Int)

    fun onError(code: Int, message: String?, throwable: Throwable?)

    fun onProgress(percent: Int)

    fun onResult(text:String, recordBuffer: ShortArray)

    fun onStarted()

    fun onStopped()
}
