/*
 * Send-code reply whose data is an untyped, string-keyed map.
 */
package com.dream.era.tools.prompter.network.model

data class SendCodeResponse(
    val msg: String,
    val code: Int,
    val data: Map<String, Any>
)
