/*
 * Adds an sc header to every request and, when UserManager holds a current user with a non-empty
 * token, a token header carrying it.
 */
package com.dream.era.tools.prompter.network

import com.dream.era.tools.prompter.network.repository.UserManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Token 拦截器
 * 负责添加授权 Token 到请求头
 */
class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()

        // 添加 sc: android 到请求头
        requestBuilder.addHeader("sc", "android")

        // A null user, a null token or an empty string all skip the token header.
        UserManager.currentUser?.token?.takeIf {
            it.isNotEmpty()
        }?.let {
            requestBuilder.addHeader("token", it)
        }

        return chain.proceed(requestBuilder.build())
    }
}
