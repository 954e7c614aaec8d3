/*
 * Event reporting which DataType of change happened; two events are equal when their types match.
 */
package com.dream.era.tools.prompter.event

data class UpdateDataEvent(
    val type: DataType,
)
