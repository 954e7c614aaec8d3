/*
 * Returns the remote config string stored under one key and keeps it in memory, so later calls
 * skip the lookup; an empty or missing value is not kept, so each call repeats the lookup until a
 * non-empty value comes back.
 */
package com.dream.era.tools.prompter.settings

import android.text.TextUtils
import com.dream.era.common.utils.Logger
import com.umeng.cconfig.UMRemoteConfig

private const val KEY_CONFIG = "common_config"

object UMCommonSettings {
    const val TAG = "UMCommonSettings"

    var cachedConfig = ""

    /**
     * 获取在线参数配置
     */
    fun getConfig(): String {
        if (TextUtils.isEmpty(cachedConfig)) {
            cachedConfig = UMRemoteConfig.getInstance().getConfigValue(KEY_CONFIG) ?: ""
            Logger.d(TAG, "getConfig() called; config : $cachedConfig")
        }
        if (TextUtils.isEmpty(cachedConfig)) {
            cachedConfig = ""
        }
        return cachedConfig
    }

    /** The common config, read for its to_text_max_duration_s. */
    fun getToTextConfig(): String = getConfig()
}
