/*
 * Typed message, serializable through both kotlinx.serialization and Java serialization; text
 * defaults empty.
 */
package com.dream.era.tools.prompter.remote

import kotlinx.serialization.Serializable

@Serializable
data class MessageBean(
    val type: Int,
    val message: String = ""
) : java.io.Serializable
