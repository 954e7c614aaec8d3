/*
 * Polls the payment backend for a payment state on a backing-off schedule and publishes the result
 * through LiveData for a screen to observe. startPolling runs a cold flow in viewModelScope, and
 * each value it emits triggers checkPaymentStatus. That check maps the backend payStatus to a
 * PaymentCheckState, and the last emitted value publishes Timeout. Request errors and unrecognised
 * statuses are only logged, so state starts at Checking and keeps its value until a final status
 * arrives.
 */
package com.dream.era.tools.prompter.payment.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.network.repository.UserRepository
import com.dream.era.tools.prompter.payment.model.PaymentCheckState
import com.dream.era.tools.prompter.payment.repository.PaymentRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class PaymentCheckViewModel : ViewModel() {

    companion object {
        private const val TAG = "PaymentCheckViewModel"
    }

    // 支付状态
    val state = MutableLiveData<PaymentCheckState>(PaymentCheckState.Checking)

    // 剩余时间（秒）
    val countdown = MutableLiveData(30)

    /**
     * Polling runs in viewModelScope, which is cancelled when the ViewModel is cleared; this
     * override itself only logs.
     */
    override fun onCleared() {
        Logger.info(TAG, "Stop polling")
    }

    /**
     * 检查支付状态
     */
    private suspend fun checkPaymentStatus() {
        try {
            // Errors can arrive in two ways: as a failed Result, handled by onFailure below, or as
            // an exception, caught by the surrounding try.
            val result = PaymentRepository.getInstance().checkPayState(null)

            result.onSuccess { response ->
                Logger.info(TAG, "Payment status result: payStatus=${response.payStatus}")
                // Only SUCCESS, FAIL and CLOSED change state. NOTPAY, PROCESSING and any other
                // value leave it as it was, so the next tick checks again.
                when (response.payStatus) {
                    "SUCCESS" -> {
                        Logger.info(TAG, "Payment success!")
                        Logger.info(TAG, "Stop polling")
                        // 刷新用户信息
                        UserRepository.refreshUserInfo()
                        // 更新状态为成功
                        state.value = PaymentCheckState.Success(
                            memberInfo = response.memberInfo
                        )
                    }

                    "FAIL", "CLOSED" -> {
                        Logger.info(TAG, "Payment failed: ${response.payStatus}")
                        Logger.info(TAG, "Stop polling")
                        // A null backend message falls back to the built-in failure text.
                        state.value = PaymentCheckState.Failed(
                            response.message ?: "支付失败"
                        )
                    }

                    "NOTPAY", "PROCESSING" -> {
                        Logger.info(TAG, "Payment processing, continue polling...")
                    }

                    else -> {
                        Logger.info(TAG, "Unknown payment status: ${response.payStatus}")
                    }
                }
            }

            result.onFailure { error ->
                Logger.error(TAG, "Payment check failed: ${error.message}")
                // 单次请求失败不影响轮询继续
            }
        } catch (e: Exception) {
            Logger.error(TAG, "Check payment status error: ${e.message}")
        }
    }

    /**
     * 启动倒计时
     */
    private fun startCountdown() {
        viewModelScope.launch {
            for (i in 30 downTo 1) {
                countdown.value = i
                delay(1000)
            }
        }
    }

    /**
     * 启动轮询检查支付状态
     */
    fun startPolling(orderId: String) {
        viewModelScope.launch {

            // The flow is cold and collected in the same coroutine, so emit suspends until the
            // check finishes. Each delay therefore starts after a check, not on a fixed clock.
            flow {
                var count = 0
                // 30 / 2 is 15, so the values 0 through 14 are emitted.
                while (count < 30 / 2) {
                    emit(count)
                    // Before tick 14 the waits add up to 5×2s + 5×3s + 4×5s = 45s, plus the time
                    // the requests take.
                    delay(
                        when {
                            count < 5 -> 2000L    // 前5次：2秒
                            count < 10 -> 3000L   // 中间5次：3秒
                            else -> 5000L         // 后面：5秒
                        }
                    )
                    count++
                }
            }
                .collect { count ->
                    Logger.info(TAG, "Polling count: $count")
                    checkPaymentStatus()

                    // 检查是否超时
                    if (count >= 14) {
                        Logger.info(TAG, "Payment check timeout")
                        Logger.info(TAG, "Stop polling")
                        state.value = PaymentCheckState.Timeout
                    }
                }
        }
    }
}
