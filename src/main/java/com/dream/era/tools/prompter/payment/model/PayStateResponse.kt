package com.dream.era.tools.prompter.payment.model

import com.google.gson.annotations.SerializedName

/**
 * 支付状态查询响应
 */
data class PayStateResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("msg") val msg: String,
    @SerializedName("data") val data: PayStateData?
)
