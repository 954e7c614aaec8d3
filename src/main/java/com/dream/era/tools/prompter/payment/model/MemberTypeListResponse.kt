package com.dream.era.tools.prompter.payment.model

import com.google.gson.annotations.SerializedName

/**
 * 会员类型列表响应
 */
data class MemberTypeListResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("msg") val msg: String,
    @SerializedName("data") val data: List<MemberType>?
)
