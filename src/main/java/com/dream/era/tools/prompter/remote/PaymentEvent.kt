/*
 * Closed set of payment outcomes (success with a trade number, failure with a message, or cancel)
 * emitted through paymentState.
 */
package com.dream.era.tools.prompter.remote

sealed class PaymentEvent {
    data class Success(val outTradeNo: String) : PaymentEvent()
    data class Failed(val message: String) : PaymentEvent()
    object Cancel : PaymentEvent()
}
