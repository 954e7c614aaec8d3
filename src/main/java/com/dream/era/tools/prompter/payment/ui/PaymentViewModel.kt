/*
 * Holds the state of the membership purchase screen and drives it through PaymentRepository in
 * viewModelScope coroutines. Loading member types sorts them and preselects the first one.
 * startPayment creates a WeChat Pay order and publishes its parameters. checkPaymentResult waits,
 * then turns the queried payState into Success or Error. All three report through the one
 * paymentState LiveData: first Loading or CheckingPayment, then a single final state.
 */
package com.dream.era.tools.prompter.payment.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.payment.model.MemberType
import com.dream.era.tools.prompter.payment.repository.PaymentRepository
import kotlinx.coroutines.launch

class PaymentViewModel : ViewModel() {
    
    /**
     * Every repository call returns a Result, which is handled below with onSuccess and onFailure.
     */
    private val repository = PaymentRepository.getInstance()
    
    // 会员类型列表
    private val _memberTypes = MutableLiveData<List<MemberType>>()
    val memberTypes: LiveData<List<MemberType>> = _memberTypes
    
    // 支付状态
    private val _paymentState = MutableLiveData<PaymentState>()
    val paymentState: LiveData<PaymentState> = _paymentState
    
    // 当前选中的会员类型
    private val _selectedMemberType = MutableLiveData<MemberType>()
    val selectedMemberType: LiveData<MemberType> = _selectedMemberType
    
    /**
     * 加载会员类型列表
     */
    fun loadMemberTypes() {
        viewModelScope.launch {
            // Loading is set before the request; it is replaced by Idle on success or by Error on
            // failure.
            _paymentState.value = PaymentState.Loading
            
            val result = repository.getMemberTypes()
            result.onSuccess { types ->
                Logger.d("PaymentViewModel", "Loaded ${types.size} member types")
                // Sorted ascending by sort: sort values 3, 1, 2 come out as 1, 2, 3, and that
                // order also decides the default selection.
                val sortedTypes = types.sortedBy { it.sort }
                _memberTypes.value = sortedTypes
                
                // 默认选中第一个会员类型
                if (sortedTypes.isNotEmpty()) {
                    // An empty list leaves any earlier selection unchanged.
                    _selectedMemberType.value = sortedTypes[0]
                }
                
                // Loading ends in Idle; Success is only ever set by checkPaymentResult.
                _paymentState.value = PaymentState.Idle
            }.onFailure { error ->
                Logger.e("PaymentViewModel", "Failed to load member types: ${error.message}")
                // error.message can be null, in which case the Error carries null.
                _paymentState.value = PaymentState.Error(error.message)
            }
        }
    }
    
    fun setSelectedMemberType(memberType: MemberType) {
        _selectedMemberType.value = memberType
    }

    fun setIdle() {
        _paymentState.value = PaymentState.Idle
    }

    /**
     * 发起微信支付
     */
    fun startPayment(memberType: MemberType) {
        viewModelScope.launch {
            _paymentState.value = PaymentState.Loading
            // The selection is overwritten with the type being paid for, so selectedMemberType
            // always matches the order being created.
            _selectedMemberType.value = memberType
            
            // 直接创建微信支付订单
            val wxResult = repository.createWXOrder(memberType.id)
            wxResult.onSuccess { wxPayParams ->
                Logger.d("PaymentViewModel", "WX order created successfully, outTradeNo: ${wxPayParams.outTradeNo}")
                // WaitingForWXPay carries the order parameters, including the outTradeNo that
                // checkPaymentResult takes.
                _paymentState.value = PaymentState.WaitingForWXPay(wxPayParams)
            }.onFailure { error ->
                Logger.e("PaymentViewModel", "Failed to create WX order: ${error.message}")
                _paymentState.value = PaymentState.Error(error.message)
            }
        }
    }
    
    /**
     * 检查支付结果
     */
    fun checkPaymentResult(outTradeNo: String) {
        viewModelScope.launch {
            // The query below runs after a fixed 1000 ms delay; because it runs in viewModelScope,
            // clearing the ViewModel during that wait cancels it.
            _paymentState.value = PaymentState.CheckingPayment
            
            // 等待一秒再查询
            kotlinx.coroutines.delay(1000)
            
            val result = repository.checkPayState(outTradeNo)
            result.onSuccess { payState ->
                Logger.d("PaymentViewModel", "Payment state: payState=${payState.payState}")
                // payState 1 maps to Success, 0 to an Error saying the payment is not finished
                // yet, and any other value to a "payment failed" Error; for example, payState 2
                // yields that failure message.
                when (payState.payState) {
                    1 -> {
                        // 支付成功
                        _paymentState.value = PaymentState.Success
                    }
                    0 -> {
                        // 支付未完成
                        _paymentState.value = PaymentState.Error("支付未完成，请稍后查看")
                    }
                    else -> {
                        // 支付失败或状态未知
                        _paymentState.value = PaymentState.Error("支付失败")
                    }
                }
            }.onFailure { error ->
                Logger.e("PaymentViewModel", "Failed to check payment state: ${error.message}")
                // A failed query is reported the same way as a failed payment, with the exception
                // message.
                _paymentState.value = PaymentState.Error(error.message)
            }
        }
    }
}
