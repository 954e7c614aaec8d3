package com.dream.era.tools.prompter.utils

import com.dream.era.common.utils.Logger

/**
 * Analytics events of the app, written from its callers: an event name and its parameters. No
 * analytics service is reachable here, so events go to the log.
 */
object AppLogUtils {
    @JvmStatic
    fun logEvent(name: String, params: Map<String, *>) {
        Logger.info("AppLogUtils", "logEvent() $name: $params")
    }
}
