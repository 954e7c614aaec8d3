/*
 * Receives capture start and stop events, errors, and each chunk's text with its raw 16-bit
 * samples.
 */
package com.dream.era.tools.prompter.ai

interface IASRListener {

    fun onStarted()

    fun onError(code: Int, message: String?, ex: Throwable?)

    fun onResult(text:String, recordBytes: ShortArray)

    fun onStopped()
}
