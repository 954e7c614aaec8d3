/*
 * Singleton of hot flows through which components exchange messages, boolean states and payment
 * outcomes without holding references to each other.
 */
package com.dream.era.tools.prompter.remote

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

object GlobalEventBus {
    /**
     * Unbuffered and with no replay, so events emitted while nothing is collecting are dropped.
     */
    val eventFlow = MutableSharedFlow<MessageBean>()
    val commandFlow = MutableSharedFlow<MessageBean>()
    val recordingState = MutableStateFlow<Boolean>(false)
    val textState = MutableStateFlow<Boolean>(false)
    val toggleState = MutableStateFlow<Boolean>(false)
    val userInfoRefreshed = MutableStateFlow<Boolean>(false)
    val paymentSuccess = MutableStateFlow<Boolean>(false)

    val paymentState = MutableSharedFlow<PaymentEvent>()
}
