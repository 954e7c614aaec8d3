/*
 * Handles button clicks for MembershipActivity: index 0 starts payment through startPayment, and
 * any other index closes the activity.
 */
package com.dream.era.tools.prompter.payment.ui

import android.view.View

class MembershipClickListener constructor(
    private val activity: MembershipActivity,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> activity.startPayment()
            else -> activity.finish()
        }
    }
}
