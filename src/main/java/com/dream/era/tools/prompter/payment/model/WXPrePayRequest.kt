package com.dream.era.tools.prompter.payment.model

import com.google.gson.annotations.SerializedName

/**
 * 微信预支付请求参数
 */
data class WXPrePayRequest(
    @SerializedName("token")
    val token: String,          // 用户token
    @SerializedName("memberTypeId")
    val memberTypeId: String    // 会员套餐id
)
