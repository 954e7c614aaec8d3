package com.dream.era.tools.prompter.payment.wxpay

import com.tencent.mm.opensdk.openapi.IWXAPI

class WXPayManager private constructor() {
    var listener: WXPayListener? = null
    var api: IWXAPI? = null
    var appId: String? = null

    companion object {
        @Volatile
        private var instance: WXPayManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists.
         */
        fun getInstance(): WXPayManager =
            instance ?: synchronized(this) {
                instance ?: WXPayManager().also { instance = it }
            }
    }
}
