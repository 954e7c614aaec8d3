package com.dream.era.tools.prompter.payment.api

import com.dream.era.tools.prompter.payment.model.MemberTypeListResponse
import com.dream.era.tools.prompter.payment.model.PayStateResponse
import com.dream.era.tools.prompter.payment.model.RechargeListResponse
import com.dream.era.tools.prompter.payment.model.WXPrePayRequest
import com.dream.era.tools.prompter.payment.model.WXPrePayResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 支付服务接口
 */
interface PaymentService {

    /**
     * 1. 获取充值记录（消费记录）
     * 接口：order/get_recharge_list
     * @param page 当前页
     * @param pageSize 每页记录数
     */
    @GET("order/get_recharge_list")
    fun getRechargeList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Call<RechargeListResponse>

    /**
     * 2. 获取会员类型列表
     * 接口：member_type/get_list
     */
    @GET("member_type/get_list")
    fun getMemberTypeList(): Call<MemberTypeListResponse>

    /**
     * 3. 微信预支付
     * 接口：order/wx_pre_pay
     * @param request 预支付请求参数
     */
    @POST("order/wx_pre_pay")
    fun wxPrePay(@Body request: WXPrePayRequest): Call<WXPrePayResponse>

    /**
     * 4. 获取预支付交易状态
     * 接口：order/get_trade_state
     * @param rechargeCode 订单号
     */
    @GET("order/get_trade_state")
    fun getTradeState(
        @Query("rechargeCode") rechargeCode: String?
    ): Call<PayStateResponse>
}
