package com.dream.era.tools.prompter.app

import android.app.Application
import android.content.Context
import com.dream.era.common.SharePrefHelper
import com.dream.era.common.manager.CommonManager
import com.dream.era.tools.prompter.ai.ASROfflineCore

/**
 * The application. The common library gets it first: SharePrefHelper keeps the preferences it
 * opens on first use, so it must find the application. SDKs start here only once the user has
 * agreed to the privacy policy (on a first launch they start from the privacy dialog instead).
 */
class XBApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        CommonManager.application = this
        CommonManager.context = this
        // Preferences cached before this application existed (none in a fresh process) are not
        // its own.
        SharePrefHelper.instances.clear()
        instance = this
        context = this
        if (SharePrefHelper.getInstance().getBoolean("key_privacy_agree", false)) {
            ContextManager.init(this)
        }
        ASROfflineCore.init(this) {}
    }

    companion object {
        lateinit var instance: XBApplication

        lateinit var context: Context

        @JvmStatic
        fun getApplication(): XBApplication = instance
    }
}
