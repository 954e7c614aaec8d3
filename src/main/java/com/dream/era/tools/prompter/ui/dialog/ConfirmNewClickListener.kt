/*
 * Handles taps in ConfirmNewDialog. Action 0 sends confirm to the callback if one is set, and any
 * other code sends cancel. The dialog is dismissed after the callback returns.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.view.View

class ConfirmNewClickListener(
    val dialog : ConfirmNewDialog,
    val action : Int
) : View.OnClickListener {

    companion object {
        const val ACTION_CONFIRM = 0
    }

    override fun onClick(view : View?) {
        when(action) {
            ACTION_CONFIRM -> {
                dialog.callback?.onConfirm()
                dialog.dismiss()
            }

            else -> {
                dialog.callback?.onCancel()
                dialog.dismiss()
            }
        }
    }
}
