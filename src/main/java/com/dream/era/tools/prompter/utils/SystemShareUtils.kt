package com.dream.era.tools.prompter.utils

import android.content.ClipboardManager
import android.content.Context

object SystemShareUtils {
    /** The primary clip's first item as text, or null when the clipboard holds nothing. */
    fun readClipboard(context: Context): String? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip ?: return null
        if (clip.itemCount == 0) return null
        return clip.getItemAt(0).coerceToText(context)?.toString()
    }
}
