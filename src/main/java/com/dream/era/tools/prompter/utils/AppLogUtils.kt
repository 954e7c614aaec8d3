package com.dream.era.tools.prompter.utils

import com.dream.era.common.utils.Logger

/**
 * @desc : 埋点上报. Hands each event with its parameters to the analytics log; no analytics SDK is
 * linked here, so the log is where events go.
 */
object AppLogUtils {

    @JvmStatic
    fun logEvent(eventName: String, params: Map<String, *>) {
        Logger.info("AppLogUtils", "$eventName $params")
    }
}
