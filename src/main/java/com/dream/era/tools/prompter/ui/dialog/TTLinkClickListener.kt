/*
 * Closes the link dialog on either button. The left code 0 and any other code, such as the right
 * button's 1, both just dismiss.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.view.View

class TTLinkClickListener(
    private val dialog: TTLinkDialog,
    private val action: Int
) : View.OnClickListener {

    companion object {
        const val ACTION_LEFT = 0
    }

    override fun onClick(view: View?) {
        when (action) {
            ACTION_LEFT -> {
                dialog.dismiss()
            }

            else -> {
                dialog.dismiss()
            }
        }
    }
}
