/*
 * Runnable for PaymentResultActivity: index 0 polls the payment status, and any other index
 * finishes the activity unless it is already finishing.
 */
package com.dream.era.tools.prompter.payment.ui

class PaymentResultRunnable constructor(
    private val activity: PaymentResultActivity,
    private val index: Int
) : Runnable {
    override fun run() {
        when (index) {
            0 -> activity.pollPaymentStatus()
            else -> if (!activity.isFinishing) activity.finish()
        }
    }
}
