/*
 * Serializable record of prompter text, title and position, sent as JSON by /api/info.
 */
package com.dream.era.tools.prompter.remote

import kotlinx.serialization.Serializable

@Serializable
data class PrompterWebInfo(
    val id: Long = 0L,
    val content: String,
    val title: String = "",
    val currentPosition: Int = 0
)
