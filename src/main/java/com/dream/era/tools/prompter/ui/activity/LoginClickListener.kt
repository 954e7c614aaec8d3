/*
 * Handles clicks on the login screen, with the branch fixed by the caseIndex given at
 * construction: 0 closes the activity and any other value starts the phone-code flow. That flow
 * requires the privacy box to be ticked; if it is not, a privacy dialog appears instead.
 */
package com.dream.era.tools.prompter.ui.activity

import android.content.Intent
import android.view.View
import com.dream.era.tools.prompter.ui.dialog.LoginByPrivacyDialog

/**
 * 视图点击监听器统一处理类
 */
class LoginClickListener(
    val activity: LoginActivity,
    val caseIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> { // close
                activity.finish()
            }

            else -> {
                // When privacyCheckBox is null nothing happens. return@let leaves this outer
                // block, so an unticked box never reaches the launch below.
                activity.privacyCheckBox?.let {
                    if (!it.isChecked) {
                        val privacyDialog = LoginByPrivacyDialog(
                            activity,
                            PrivacyDialogCallback(activity)
                        )
                        privacyDialog.show()
                        return@let
                    }
                    activity.phoneNumber?.let {
                        val intent = Intent(activity, FetchCodeActivity::class.java)
                        // The number is passed through a static field on FetchCodeActivity before
                        // launch, and a null phoneNumber means no launch.
                        FetchCodeActivity.phoneNumber = it
                        activity.fetchCodeLauncher.launch(intent)
                    }
                }
            }
        }
    }
}
