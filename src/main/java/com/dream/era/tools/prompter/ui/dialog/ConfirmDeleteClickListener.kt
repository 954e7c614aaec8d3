/*
 * Closes the delete confirmation dialog whenever one of its buttons is tapped, whatever action
 * code the listener was built with.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.view.View

class ConfirmDeleteClickListener(
    private val dialog: ConfirmDeleteDialog,
    private val action: Int
) : View.OnClickListener {

    companion object {
        /**
         * Only the cancel code is named here; any other value takes the plain dismiss branch.
         */
        const val ACTION_CANCEL = 0
    }

    override fun onClick(view: View?) {
        when (action) {
            ACTION_CANCEL -> {
                dialog.dismiss()
                dialog.checkBox!!.isChecked
            }

            else -> {
                dialog.dismiss()
            }
        }
    }
}
