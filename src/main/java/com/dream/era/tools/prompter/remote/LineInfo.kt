/*
 * Serializable list of line positions with the index of the current line.
 */
package com.dream.era.tools.prompter.remote

import kotlinx.serialization.Serializable

@Serializable
data class LineInfo(
    val lineArr: List<LinePosition>,
    val currentLine: Int = 0
)
