/*
 * Mutable settings holder that DependManager.init stores; Builder only exposes a freshly created
 * instance.
 */
package com.dream.era.global.api.config

class GlobalConfig {
    var enableLog: Boolean = false
    var appConfig: IAppConfig? = null
    var channelName: String? = null
    var isGlobal: Boolean = false


    class Builder {
        val config: GlobalConfig = GlobalConfig()
    }
}
