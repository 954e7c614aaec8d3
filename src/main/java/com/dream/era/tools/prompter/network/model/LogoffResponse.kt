/*
 * Log-off reply holding only a message and a status code.
 */
package com.dream.era.tools.prompter.network.model

data class LogoffResponse(
    val msg: String,
    val code: Int
)
