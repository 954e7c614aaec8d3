/*
 * Login reply; Gson may leave data null despite its non-null type.
 */
package com.dream.era.tools.prompter.network.model

data class LoginResponse(
    val msg: String,
    val code: Int,
    val data: UserData
)
