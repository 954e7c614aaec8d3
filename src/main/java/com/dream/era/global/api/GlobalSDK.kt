package com.dream.era.global.api

import com.dream.era.global.api.manager.DependManager

object GlobalSDK {
    /** The membership (VIP) state as the SDK reports it. */
    @JvmStatic
    fun isSdkReady(): Boolean = DependManager.getInstance()?.isReady ?: false

    @JvmStatic
    fun isVip(): Boolean = isSdkReady()

    /** The online config value of [key]; callers use their own default on "". */
    @JvmStatic
    fun getSdkVersion(key: String): String {
        // Returns an empty string when no implementation is available.
        return DependManager.getInstance()?.getConfig(key) ?: ""
    }
}
