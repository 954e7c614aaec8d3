package com.dream.era.tools.prompter.payment.model

import com.google.gson.annotations.SerializedName

/**
 * 微信预支付响应
 */
data class WXPrePayResponse(
    @SerializedName("code")
    val code: Int,              // 响应码

    @SerializedName("msg")
    val msg: String,            // 响应信息

    @SerializedName("data")
    val data: WXPayParams?      // 支付参数
)
