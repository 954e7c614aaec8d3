package com.dream.era.global.api

import com.dream.era.global.api.manager.DependManager

object GlobalSDK {
    @JvmStatic
    val isSdkReady: Boolean
        get() = DependManager.getInstance()?.isReady ?: false

    @JvmStatic
    fun getSdkVersion(defaultValue: String?): String {
        // Returns an empty string when no implementation is available.
        return DependManager.getInstance()?.version ?: ""
    }
}
