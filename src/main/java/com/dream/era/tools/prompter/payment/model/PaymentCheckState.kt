/*
 * Sealed set of five payment-check states, so a `when` can cover every case; only Success and
 * Failed carry data.
 */
package com.dream.era.tools.prompter.payment.model

import com.dream.era.tools.prompter.network.model.MemberInfo

/**
 * 支付检查状态
 */
sealed class PaymentCheckState {
    object Checking : PaymentCheckState()
    data class Success(val memberInfo: MemberInfo?) : PaymentCheckState()
    data class Failed(val message: String) : PaymentCheckState()
    object Cancelled : PaymentCheckState()
    object Timeout : PaymentCheckState()
}
