package com.dream.era.tools.prompter.payment.model

import com.google.gson.annotations.SerializedName

/**
 * 充值记录/消费记录
 */
data class RechargeListResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("msg") val msg: String,
    @SerializedName("data") val data: List<RechargeRecord>?
)
