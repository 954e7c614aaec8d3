package com.dream.era.global.api

/**
 * Implementations are created reflectively with newInstance, so they need a public no-argument
 * constructor.
 */
interface IGlobalSDKApi {

    val isReady: Boolean

    val version: String

    fun init()

    fun isLoggedIn(): Boolean

    fun getUserId(): String

    fun logout()

    fun openUserCenter()

    /** The online config value of [key] (a JSON text), "" when there is none. */
    fun getConfig(key: String): String

}
