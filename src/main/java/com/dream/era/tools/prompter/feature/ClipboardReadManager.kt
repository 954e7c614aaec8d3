/*
 * Singleton that, on first access, reads the last saved clipboard text from shared preferences
 * into lastClipboard and registers itself for app lifecycle callbacks, only logging when the app
 * enters the background.
 */
package com.dream.era.tools.prompter.feature

import com.dream.era.common.SharePrefHelper
import com.dream.era.common.lifecycle.EmptyLifecycleCallback
import com.dream.era.common.lifecycle.LifecycleSDK
import com.dream.era.common.utils.Logger

object ClipboardReadManager : EmptyLifecycleCallback() {
    @JvmField
    var lastClipboard: String = SharePrefHelper.getInstance().getPref("key_last_clipboard")

    init {
        LifecycleSDK.registerCallback(this)
    }

    override fun onEnterBackground() {
        Logger.debug("ClipboardReadManager", "onEnterBackground() called;")
    }
}
