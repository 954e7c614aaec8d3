/*
 * Serializable recording flag plus the text captured so far, which defaults to empty.
 */
package com.dream.era.tools.prompter.remote

import kotlinx.serialization.Serializable

@Serializable
data class AsrStatus(
    val isRecording: Boolean,
    val currentText: String = ""
)
