/*
 * Dismisses the repair-failed guide dialog for the left, right and close buttons alike. Codes 0
 * and 1, and the close code 2 passed by the dialog, all end in the same dismiss.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.view.View

class RepairFailedClickListener(
    val dialog : RepairFailedGuideDialog,
    val action : Int
) : View.OnClickListener {

    companion object {
        const val ACTION_LEFT = 0

        const val ACTION_RIGHT = 1
    }

    override fun onClick(view : View?) {
        when(action) {
            ACTION_LEFT -> {
                dialog.dismiss()
            }


            ACTION_RIGHT -> {
                dialog.dismiss()
            }

            // 关闭
            else -> {
                dialog.dismiss()
            }
        }
    }
}
