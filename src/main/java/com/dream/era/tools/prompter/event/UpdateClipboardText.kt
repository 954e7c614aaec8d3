/*
 * Event carrying clipboard text; the text is mutable and compared by value.
 */
package com.dream.era.tools.prompter.event

data class UpdateClipboardText(
    var text: String,
)
