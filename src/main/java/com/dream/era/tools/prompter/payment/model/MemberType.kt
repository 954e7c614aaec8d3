package com.dream.era.tools.prompter.payment.model

import com.google.gson.annotations.SerializedName

/**
 * 会员类型数据
 */
data class MemberType(
    @SerializedName("id") val id: String,
    @SerializedName("typeName") val typeName: String,
    @SerializedName("price") val price: Double,
    @SerializedName("activeDay") val activeDay: Int,
    @SerializedName("foreverState") val foreverState: Int,
    @SerializedName("typeState") val typeState: Int,
    @SerializedName("sort") val sort: Int,
    @SerializedName("highlightPrice") val highlightPrice: Double,
    @SerializedName("highlightPriceUnit") val highlightPriceUnit: String,
    @SerializedName("priceMsg") val priceMsg: String,
    @SerializedName("beDegradation") val beDegradation: Int,
    @SerializedName("nameMsg") val nameMsg: String,
    @SerializedName("extraData") val extraData: String?,
    @SerializedName("createUserId") val createUserId: Int?,
    @SerializedName("createDate") val createDate: String?,
    @SerializedName("updateUserId") val updateUserId: Int?,
    @SerializedName("updateDate") val updateDate: String?
)
