/*
 * Handles clicks for PaymentResultActivity; both branches finish the activity, so every index
 * closes the screen.
 */
package com.dream.era.tools.prompter.payment.ui

import android.view.View

class PaymentResultClickListener constructor(
    private val activity: PaymentResultActivity,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> activity.finish()
            else -> activity.finish()
        }
    }
}
