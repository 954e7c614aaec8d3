/*
 * Singleton that declares an empty import-callback interface and keeps a Handler on the main
 * looper.
 */
package com.dream.era.tools.prompter.ui

import android.os.Handler
import android.os.Looper

object ToolsHelper {

    interface IImportCallback

    private val handler = Handler(Looper.getMainLooper())

}
