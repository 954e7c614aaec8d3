/*
 * Builds the process-wide Retrofit instance once, on first access of the object, on one OkHttp
 * client with Gson converting bodies.
 */
package com.dream.era.tools.prompter.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    @JvmField
    val retrofit: Retrofit = run {
        // 仅记录请求行与状态码，避免在日志中输出登录验证码与令牌
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }

        // Interceptors run in the order added, so the logging line already shows the appended
        // query parameters but not the token header.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(CommonQueryParamsInterceptor())
            .addInterceptor(logging)
            .addInterceptor(TokenInterceptor())
            .build()

        Retrofit.Builder()
            // -Dprompter.baseUrl (ending in "/") points the app at another server, e.g. the stand-in
            .baseUrl(System.getProperty("prompter.baseUrl") ?: "https://prompter.example/prompt-client/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
    }
}
