/*
 * Handles the answer to the logout confirmation. Cancel does nothing. Confirm clears the session
 * through UserManager, redraws the fragment's user card, reports a login state of "0" to both
 * event loggers and shows a short success toast.
 */
package com.dream.era.tools.prompter.ui.fragment

import android.widget.Toast
import androidx.core.content.ContextCompat
import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.network.repository.UserManager
import com.dream.era.tools.prompter.utils.AppLogUtils
import com.dream.era.tools.prompter.utils.XBEventUtils

class LogoutCallback(private val fragment: MineFragment) : ICallback {
    override fun onCancel() {
    }

    override fun onConfirm() {
        UserManager.logout()
        // This runs after logout so that refreshUserState reads a null current user and draws the
        // logged-out card.
        fragment.refreshUserState()
        val logParams = HashMap<String, String>()
        logParams["is_login"] = "0"
        AppLogUtils.logEvent("xb_event_login_state", logParams)
        XBEventUtils.sendEvent("xb_event_login_state", logParams)
        // requireContext throws if the fragment has been detached by the time the user confirms.
        XBToast.makeToast(fragment.requireContext(), Toast.LENGTH_SHORT, ContextCompat.getString(fragment.requireContext(), R.string.logout_success)).show()
    }
}
