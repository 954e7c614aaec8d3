/*
 * Payload of a trade-state query response, mapped from JSON by Gson; all five fields are nullable,
 * so a key the server omits reads as null.
 */
package com.dream.era.tools.prompter.payment.model

import com.dream.era.tools.prompter.network.model.MemberInfo
import com.google.gson.annotations.SerializedName

data class PayStateData(
    @SerializedName("payStatus") val payStatus: String?,
    @SerializedName("payState") val payState: Int?,
    @SerializedName("tradeNo") val tradeNo: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("memberInfo") val memberInfo: MemberInfo?
)
