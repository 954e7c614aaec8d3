/*
 * Flags the clipboard for reading whenever its primary clip changes; listening and lastClipText
 * hold state for callers and are not set here.
 */
package com.dream.era.tools.prompter.utils

import android.content.ClipboardManager
import com.dream.era.common.utils.Logger

object XBClipboardReadManager : ClipboardManager.OnPrimaryClipChangedListener {
    @Volatile
    var listening = false

    var shouldRead = true

    var lastClipText = ""
    override fun onPrimaryClipChanged() {
        Logger.d("XBClipboardReadManager", "onPrimaryClipChanged() called;");
        shouldRead = true
    }
}
