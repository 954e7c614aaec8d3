/*
 * Login body carrying a phone number and the code sent to it.
 */
package com.dream.era.tools.prompter.network.model

data class LoginRequest(
    val phone: String,
    val phoneCode: String
)
