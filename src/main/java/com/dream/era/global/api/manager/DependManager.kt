/*
 * Stores the GlobalConfig passed to init and lazily creates one shared IGlobalSDKApi by loading an
 * implementation class by name through reflection. getInstance and getGlobalSDKApi return the same
 * cached object. Every lookup locks on the DependManager class, so concurrent first calls create
 * at most one instance.
 */
package com.dream.era.global.api.manager

import com.dream.era.global.api.IGlobalSDKApi
import com.dream.era.global.api.config.GlobalConfig

internal object DependManager {
    private var instance: IGlobalSDKApi? = null

    private var initDisabled = false

    var config: GlobalConfig? = null

    @JvmStatic
    fun init(config: GlobalConfig) {
        this.config = config
    }

    @JvmStatic
    fun getGlobalSDKApi(): IGlobalSDKApi? = getInstance()

    @JvmStatic
    fun getInstance(): IGlobalSDKApi? {
        synchronized(
            DependManager::class.java
        ) {
            if (initDisabled) {
                return null
            }
            if (instance != null) {
                return instance
            }
            // Any failure, such as a missing class, no public no-argument constructor or a failed
            // cast, is only printed. The instance stays null, so null is returned and the next
            // call tries again.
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
