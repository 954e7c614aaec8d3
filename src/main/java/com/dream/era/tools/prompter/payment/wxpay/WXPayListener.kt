/*
 * Callbacks for a payment's three outcomes: cancelled, failed or succeeded.
 */
package com.dream.era.tools.prompter.payment.wxpay

interface WXPayListener {
    fun onCancel()

    fun onError(result: String)

    fun onSuccess(result: String)
}
