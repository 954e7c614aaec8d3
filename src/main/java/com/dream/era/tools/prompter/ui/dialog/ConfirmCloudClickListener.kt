/*
 * Handles the cloud confirmation dialog's buttons. Action 0 reports confirm to the optional
 * callback and any other code reports cancel; the dialog is dismissed either way.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.view.View

class ConfirmCloudClickListener(
    val dialog: ConfirmCloudDialog,
    val action: Int
) : View.OnClickListener {

    companion object {
        const val ACTION_CONFIRM = 0
    }

    override fun onClick(view: View?) {
        when (action) {
            ACTION_CONFIRM -> {
                dialog.callback?.onConfirm()
                dialog.dismiss()
            }

            // 取消
            else -> {
                dialog.callback?.onCancel()
                dialog.dismiss()
            }
        }
    }
}
