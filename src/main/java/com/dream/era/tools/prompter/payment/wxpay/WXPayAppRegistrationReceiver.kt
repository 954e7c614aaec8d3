package com.dream.era.tools.prompter.payment.wxpay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Registers the app with the WeChat API whenever the broadcast arrives.
 */
class WXPayAppRegistrationReceiver(private val manager: WXPayManager) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Does nothing while api is null; registration repeats on every broadcast received.
        manager.api?.registerApp("YOUR_WECHAT_APP_ID")
    }
}
