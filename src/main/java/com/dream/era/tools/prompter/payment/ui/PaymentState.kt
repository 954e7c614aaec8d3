package com.dream.era.tools.prompter.payment.ui

import com.dream.era.tools.prompter.payment.model.WXPayParams

/**
 * 支付状态密封类
 */
sealed class PaymentState {
    /** 空闲状态 */
    object Idle : PaymentState()
    /** 加载中 */
    object Loading : PaymentState()
    /** 等待微信支付 */
    data class WaitingForWXPay(val params: WXPayParams) : PaymentState()
    /** 正在检查支付状态 */
    object CheckingPayment : PaymentState()
    /** 支付成功 */
    object Success : PaymentState()
    /** 错误状态 */
    data class Error(val message: String?) : PaymentState()
}
