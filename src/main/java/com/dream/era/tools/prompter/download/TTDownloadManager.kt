/*
 * Singleton holding a main-thread Handler and a status that is fixed at zero.
 */
package com.dream.era.tools.prompter.download

import android.os.Handler
import android.os.Looper

object TTDownloadManager {
    private val mDispatchHandler: Handler = Handler(Looper.getMainLooper())
    val status: Int = 0
}
