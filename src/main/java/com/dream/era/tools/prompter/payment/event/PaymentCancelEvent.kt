package com.dream.era.tools.prompter.payment.event

/**
 * 支付用户取消事件
 */
class PaymentCancelEvent
