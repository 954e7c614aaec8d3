/*
 * One line's start and end indices plus its vertical top and height.
 */
package com.dream.era.tools.prompter.remote

import kotlinx.serialization.Serializable

@Serializable
data class LinePosition(
    val startIndex: Int,
    val endIndex: Int,
    val top: Float,
    val height: Float
)
