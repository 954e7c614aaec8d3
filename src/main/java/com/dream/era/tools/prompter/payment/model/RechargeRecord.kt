/*
 * Holds one recharge record that Gson fills from JSON keys matching the field names. Its three
 * methods only read payState or rechargeType and turn the number into a display label or a hex
 * colour, with a fallback for any unlisted code.
 */
package com.dream.era.tools.prompter.payment.model

import com.google.gson.annotations.SerializedName

/**
 * 充值记录模型
 */
data class RechargeRecord(
    @SerializedName("sc")
    val sc: String?,

    @SerializedName("memberTypeName")
    val memberTypeName: String,         // 会员类型名称

    @SerializedName("rechargeType")
    val rechargeType: Int,              // 充值类型 1-支付宝 2-微信支付 3-系统充值

    @SerializedName("payTime")
    val payTime: String,                // 支付时间

    @SerializedName("payTimeStamp")
    val payTimeStamp: Long,             // 支付时间戳

    @SerializedName("expirationTime")
    val expirationTime: String,         // 到期时间

    @SerializedName("expirationTimeStamp")
    val expirationTimeStamp: Long,      // 到期时间戳

    @SerializedName("rechargeCode")
    val rechargeCode: String,           // 充值编号

    @SerializedName("memberPrice")
    val memberPrice: Double,            // 会员价格

    @SerializedName("payAmt")
    val payAmt: Double,                 // 支付金额

    @SerializedName("payState")
    val payState: Int,                  // 支付状态 0-未支付 1-已支付 2-支付失败

    @SerializedName("createDate")
    val createDate: String,             // 创建时间

    @SerializedName("payNo")
    val payNo: String?,                 // 支付编号

    @SerializedName("currentDateStr")
    val currentDateStr: String?         // 当前时间
) {
    /**
     * 获取支付状态文本
     */
    fun getPayStateText(): String {
        // A payState of 5, for example, matches no branch and yields "未知". getPayStateColor
        // switches on the same codes, so both must be edited together.
        return when (payState) {
            0 -> "未支付"
            1 -> "已支付"
            2 -> "支付失败"
            else -> "未知"
        }
    }

    /**
     * 获取支付状态颜色
     */
    fun getPayStateColor(): String {
        // Returns a "#RRGGBB" string rather than a parsed colour, and unlisted codes get grey.
        return when (payState) {
            0 -> "#FF9800" // 橙色
            1 -> "#4CAF50" // 绿色
            2 -> "#F44336" // 红色
            else -> "#999999"
        }
    }

    /**
     * 获取充值方式文本
     */
    fun getRechargeTypeName(): String {
        // Follows the code table on rechargeType, and any other value, including 0, gives "其他".
        return when (rechargeType) {
            1 -> "支付宝"
            2 -> "微信支付"
            3 -> "系统充值"
            else -> "其他"
        }
    }
}
