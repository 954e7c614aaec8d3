/*
 * Receives the WeChat SDK's callback intent and lets the API held by WXPayManager parse it, which
 * calls onResp. A pay response becomes a payment event on the default EventBus plus a call to the
 * manager's listener. The activity finishes as soon as onCreate has handed off its intent, and
 * onNewIntent handles a later intent the same way. Responses of any other type are ignored, and
 * when the manager holds no API nothing is dispatched.
 */
package com.dream.era.tools.prompter.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dream.era.tools.prompter.payment.event.PaymentCancelEvent
import com.dream.era.tools.prompter.payment.event.PaymentFailedEvent
import com.dream.era.tools.prompter.payment.event.PaymentSuccessEvent
import com.dream.era.tools.prompter.payment.wxpay.WXPayManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

/**
 * WeChat returns the pay result here; it is handed on as PaymentSuccessEvent / PaymentFailedEvent /
 * PaymentCancelEvent and to WXPayManager's listener.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXPayManager.getInstance().api?.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        WXPayManager.getInstance().api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type != ConstantsAPI.COMMAND_PAY_BY_WX) return
        val manager = WXPayManager.getInstance()
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                // The trade number comes from the response's extData, else from the one the
                // manager stored, else it is an empty string, so the success event never carries
                // null.
                val outTradeNo = (resp as? PayResp)?.extData ?: manager.outTradeNo ?: ""
                EventBus.getDefault().post(PaymentSuccessEvent(outTradeNo))
                manager.listener?.onSuccess(outTradeNo)
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                EventBus.getDefault().post(PaymentCancelEvent())
                manager.listener?.onCancel()
            }
            else -> {
                // A missing errStr falls back to a fixed message, so the failure event and the
                // listener get text in this branch.
                val message = resp.errStr ?: "支付失败"
                EventBus.getDefault().post(PaymentFailedEvent(message))
                manager.listener?.onError(message)
            }
        }
    }
}
