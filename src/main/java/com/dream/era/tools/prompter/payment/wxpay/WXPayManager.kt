/*
 * Keeps one process-wide WeChat API handle plus payment state that other code sets. Callers get it
 * through getInstance and call init before api is usable; init also registers a receiver that
 * re-registers the app on WeChat's refresh broadcast.
 */
package com.dream.era.tools.prompter.payment.wxpay

import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayManager private constructor() {
    var listener: WXPayListener? = null
    var api: IWXAPI? = null
    var appId: String? = null
    var outTradeNo: String? = null

    /**
     * Creates the API object once, registers the app (placeholder id) and re-registers it whenever
     * WeChat asks to.
     */
    fun init(context: Context) {
        // Once api is set, repeat calls do nothing, so the receiver isn't registered again.
        if (api != null) return
        appId = "YOUR_WECHAT_APP_ID"
        api = WXAPIFactory.createWXAPI(context, appId, true)
        api?.registerApp(appId)
        ContextCompat.registerReceiver(context.applicationContext, WXPayAppRegistrationReceiver(this),
            IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), ContextCompat.RECEIVER_EXPORTED)
    }

    companion object {
        @Volatile
        private var instance: WXPayManager? = null

        /**
         * Double-checked locking: the volatile field gives a lock-free fast path, and the second
         * check inside the lock stops two threads from both creating an instance.
         */
        fun getInstance(): WXPayManager =
            instance ?: synchronized(this) {
                instance ?: WXPayManager().also { instance = it }
            }
    }
}
