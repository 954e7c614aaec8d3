package com.dream.era.tools.prompter.payment.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 微信支付参数模型
 */
data class WXPayParams(
    @SerializedName("appId")
    val appId: String,              // 应用ID

    @SerializedName("partnerId")
    val partnerId: String,          // 商户号

    @SerializedName("prepayId")
    val prepayId: String,           // 预支付交易会话ID

    @SerializedName("package")
    val packageValue: String,       // 订单详情扩展字符串

    @SerializedName("nonceStr")
    val nonceStr: String,           // 随机字符串

    @SerializedName("timeStamp")
    val timeStamp: String,          // 时间戳

    @SerializedName("sign")
    val sign: String,               // 签名

    @SerializedName("signType")
    val signType: String?,          // 签名类型

    @SerializedName("outTradeNo")
    val outTradeNo: String          // 商户订单号
) : Serializable
