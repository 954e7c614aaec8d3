package com.dream.era.global.api

/**
 * Implementations are created reflectively with newInstance, so they need a public no-argument
 * constructor.
 */
interface IGlobalSDKApi {

    val isReady: Boolean

    val version: String

    fun init()

    val isLoggedIn: Boolean

    val userId: String

    fun logout()

    fun openUserCenter()

}
