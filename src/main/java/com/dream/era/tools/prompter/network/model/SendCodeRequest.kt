/*
 * Request body holding the phone number a code is sent to.
 */
package com.dream.era.tools.prompter.network.model

data class SendCodeRequest(
    val phone: String
)
