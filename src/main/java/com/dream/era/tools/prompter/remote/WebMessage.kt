package com.dream.era.tools.prompter.remote

import kotlinx.serialization.Serializable

/**
 * WebSocket消息结构
 */
@Serializable
data class WebMessage(
    val type: String,
    val data: String? = null
)
