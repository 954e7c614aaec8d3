/*
 * Runs when the user accepts the privacy prompt. It ticks the privacy box; if a number is stored,
 * it passes that number through FetchCodeActivity's static field and opens that screen with
 * LoginActivity's launcher.
 */
package com.dream.era.tools.prompter.ui.activity

import android.content.Intent
import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.Logger

class PrivacyDialogCallback(private val activity: LoginActivity) : ICallback {
    override fun onConfirm() {
        Logger.d("LoginActivity", "同意隐私政策，并登录")
        activity.privacyCheckBox?.setChecked(true)
        activity.phoneNumber?.let {
            val intent = Intent(activity, FetchCodeActivity::class.java)
            FetchCodeActivity.phoneNumber = it
            activity.fetchCodeLauncher.launch(intent)
        }
    }

    /**
     * Cancelling leaves both the checkbox and the screen unchanged.
     */
    override fun onCancel() {
    }
}
