/*
 * Serializable snapshot of prompter progress, sent as JSON by /api/progress.
 */
package com.dream.era.tools.prompter.remote

import kotlinx.serialization.Serializable

@Serializable
data class ProgressUpdate(
    val position: Int,
    val lineIndex: Int,
    val confidence: Float
)
