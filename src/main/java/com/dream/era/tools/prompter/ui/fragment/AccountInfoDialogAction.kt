/*
 * Shows a logout confirmation dialog over the MineFragment's activity when invoked, handing the
 * confirm and cancel answers to a LogoutCallback bound to the same fragment.
 */
package com.dream.era.tools.prompter.ui.fragment

import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ui.dialog.ConfirmNewDialog

class AccountInfoDialogAction(private val fragment: MineFragment) : Function0<Unit> {
    override fun invoke() {

        // A new dialog is built on every invocation, and requireActivity throws if the fragment is
        // not attached.
        val dialog = ConfirmNewDialog(
            fragment.requireActivity(),
            UIUtils.getString(R.string.logout),
            UIUtils.getString(R.string.sure_to_logout),
            null,
            null,
            LogoutCallback(fragment)
        )
        dialog.show()
    }
}
