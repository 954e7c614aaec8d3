/*
 * Refresh call reply with a message, status code and UserData payload.
 */
package com.dream.era.tools.prompter.network.model

data class RefreshResponse(
    val msg: String,
    val code: Int,
    val data: UserData
)
