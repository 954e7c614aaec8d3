package com.dream.era.tools.prompter.payment.event

/**
 * 支付成功事件
 */
data class PaymentSuccessEvent(
    val outTradeNo: String = ""
)
