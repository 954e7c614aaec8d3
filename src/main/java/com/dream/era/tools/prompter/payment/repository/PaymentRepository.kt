/*
 * Wraps the payment HTTP endpoints in suspend functions that run on the IO dispatcher and turn
 * each reply into a Kotlin Result. Every method awaits a Retrofit call, logs the reply code and
 * message, treats code 200 as success and wraps any other code, or any thrown exception, as a
 * failure. Creating a WeChat order reads the current user's token first and may log the user out
 * when the server rejects that token. Callers share one instance through getInstance.
 */
package com.dream.era.tools.prompter.payment.repository

import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.network.RetrofitClient
import com.dream.era.tools.prompter.network.repository.UserManager
import com.dream.era.tools.prompter.payment.api.PaymentService
import com.dream.era.tools.prompter.payment.model.MemberType
import com.dream.era.tools.prompter.payment.model.PayStateData
import com.dream.era.tools.prompter.payment.model.RechargeRecord
import com.dream.era.tools.prompter.payment.model.WXPayParams
import com.dream.era.tools.prompter.payment.model.WXPrePayRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.await

class PaymentRepository {
    /**
     * One Retrofit service proxy is built per repository, so reusing the shared instance also
     * reuses this proxy.
     */
    private val paymentService = RetrofitClient.retrofit.create(PaymentService::class.java)

    companion object {
        @Volatile
        private var instance: PaymentRepository? = null

        // Double-checked locking: the volatile read skips the lock once an instance exists, and
        // the second null check inside the lock stops two threads from each creating one.
        fun getInstance(): PaymentRepository {
            return instance ?: synchronized(this) {
                instance ?: PaymentRepository().also { instance = it }
            }
        }
    }

    /**
     * tradeId is passed on as is, even when null, and the server reply decides the outcome.
     */
    suspend fun checkPayState(tradeId: String?): Result<PayStateData> = withContext(Dispatchers.IO) {
        try {
            val response = paymentService.getTradeState(tradeId).await()
            Logger.info("PaymentRepository", "checkPayState response: code=${response.code}, msg=${response.msg}")

            // Success needs both code 200 and a data body; a 200 reply with no data still becomes
            // a failure carrying the server message.
            if (response.code == 200 && response.data != null) {
                Result.success(response.data)
            } else {
                Result.failure(Exception(response.msg))
            }
        } catch (e: Exception) {
            Logger.error("PaymentRepository", "checkPayState error: ${e.message}")
            Result.failure(e)
        }
    }

    suspend fun createWXOrder(tradeId: String): Result<WXPayParams> = withContext(Dispatchers.IO) {
        try {
            // The token check runs before any network call, so a missing user or an empty token
            // fails at once and sends no request.
            val token = UserManager.currentUser?.token
            if (token.isNullOrEmpty()) {
                return@withContext Result.failure(Exception("用户未登录"))
            }

            val request = WXPrePayRequest(
                token = token,
                memberTypeId = tradeId
            )
            val response = paymentService.wxPrePay(request).await()
            Logger.info("PaymentRepository", "createWXOrder response: code=${response.code}, msg=${response.msg}")

            if (response.code == 200 && response.data != null) {
                Result.success(response.data!!)
            } else {
                // 400 means no token was sent, so the caller is asked to log in. 403 and 405 mean
                // the token is invalid or the account is closed, so the user is also logged out.
                // Any other code falls back to the server message or a default text.
                when (response.code) {
                    400 -> {
                        Logger.info("PaymentRepository", "没有token")
                        Result.failure(Exception("请先登录"))
                    }
                    403 -> {
                        Logger.info("PaymentRepository", "token无效")
                        UserManager.logout()
                        Result.failure(Exception("登录已过期，请重新登录"))
                    }
                    405 -> {
                        Logger.info("PaymentRepository", "token已注销")
                        UserManager.logout()
                        Result.failure(Exception("账号已注销，请重新登录"))
                    }
                    else -> {
                        Result.failure(Exception(response.msg ?: "创建订单失败"))
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("PaymentRepository", "createWXOrder error: ${e.message}")
            Result.failure(e)
        }
    }

    suspend fun getMemberTypes(): Result<List<MemberType>> = withContext(Dispatchers.IO) {
        try {
            val response = paymentService.getMemberTypeList().await()
            Logger.info("PaymentRepository", "getMemberTypes response: code=${response.code}, msg=${response.msg}")

            // Unlike the other methods, only the code is checked here, so a 200 reply with null
            // data gives an empty list rather than a failure.
            if (response.code == 200) {
                Result.success(response.data ?: emptyList())
            } else {
                Result.failure(Exception(response.msg))
            }
        } catch (e: Exception) {
            Logger.error("PaymentRepository", "getMemberTypes error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * pageNum and pageSize go to the server unchanged.
     */
    suspend fun getRechargeList(pageNum: Int, pageSize: Int): Result<List<RechargeRecord>> = withContext(Dispatchers.IO) {
        try {
            val response = paymentService.getRechargeList(pageNum, pageSize).await()
            Logger.info("PaymentRepository", "getRechargeList response: code=${response.code}, msg=${response.msg}, data size=${response.data?.size}")

            // If the server sends no message, the failure uses a default text about failing to
            // load the recharge records.
            if (response.code == 200 && response.data != null) {
                Result.success(response.data)
            } else {
                Result.failure(Exception(response.msg ?: "获取充值记录失败"))
            }
        } catch (e: Exception) {
            Logger.error("PaymentRepository", "getRechargeList error: ${e.message}")
            Result.failure(e)
        }
    }
}
