/*
 * Dismisses the VIP dialog for both buttons. The left code 0 and every other code, including the
 * right button's 1, run the same dismiss.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.view.View

class VipClickListener(
    val dialog : VipDialog,
    val action : Int
) : View.OnClickListener {

    companion object {
        const val ACTION_LEFT = 0
    }

    override fun onClick(view : View?) {
        when(action) {
            ACTION_LEFT -> {
                dialog.dismiss()
            }

            else -> {
                dialog.dismiss()
            }
        }
    }
}
