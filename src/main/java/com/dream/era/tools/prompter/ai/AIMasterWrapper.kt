/*
 * Receives speech recognition events and only logs each one under its tag; the recognized text is
 * logged, while the audio buffer and error details are dropped.
 */
package com.dream.era.tools.prompter.ai

import com.dream.era.common.utils.Logger

class AIMasterWrapper : IASRListener {
    override fun onStopped() {
        Logger.info(TAG, "onAsrStop() called;")
    }

    override fun onResult(text: String, buffer: ShortArray) {
        Logger.info(TAG, "onUpdateASRText() called; text: $text")
    }

    override fun onError(errorCode: Int, errorMessage: String?, throwable: Throwable?) {
        Logger.info(TAG, "onAsrError() called;")
    }

    override fun onStarted() {
        Logger.info(TAG, "onAsrStart() called;")
    }
    companion object {
        private const val TAG = "AIMasterWrapper"
    }
}
