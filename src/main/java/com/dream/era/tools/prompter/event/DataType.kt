/*
 * Kinds of data change carried by UpdateDataEvent: add, delete or update.
 */
package com.dream.era.tools.prompter.event

enum class DataType {
    ADD, DELETE, UPDATE
}
