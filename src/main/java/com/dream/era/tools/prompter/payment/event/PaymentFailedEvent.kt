package com.dream.era.tools.prompter.payment.event

/**
 * 支付失败事件
 */
data class PaymentFailedEvent(
    val message: String
)
