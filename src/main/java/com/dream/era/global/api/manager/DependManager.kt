package com.dream.era.global.api.manager

import com.dream.era.global.api.IGlobalSDKApi

internal object DependManager {
    private var instance: IGlobalSDKApi? = null

    private var initDisabled = false

    @JvmStatic
    fun getInstance(): IGlobalSDKApi? {
        // Locking on the class means concurrent first callers create at most one instance.
        synchronized(
            DependManager::class.java
        ) {
            if (initDisabled) {
                return null
            }
            if (instance != null) {
                return instance
            }
            // A failed load is only printed and instance stays null, so every later call tries the
            // load again.
            try {
                val m = Class.forName(
                    "com.dream.era.global.cn" + ".keep" + ".GlobalSDKImpl"
                )
                instance = m.newInstance() as IGlobalSDKApi
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return instance
        }
    }
}
