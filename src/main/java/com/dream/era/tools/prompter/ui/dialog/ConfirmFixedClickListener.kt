/*
 * Dismisses the fixed confirmation dialog on a tap. The close code and every other code lead to
 * the same dismiss, so the action value does not change the behavior.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.view.View

class ConfirmFixedClickListener(
    private val dialog: ConfirmFixedDialog,
    private val action: Int
) : View.OnClickListener {

    companion object {
        const val ACTION_CLOSE = 0

    }

    override fun onClick(view: View?) {
        when (action) {
            ACTION_CLOSE -> dialog.dismiss()

            // 默认
            else -> dialog.dismiss()
        }
    }
}
