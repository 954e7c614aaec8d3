/*
 * Appends a fixed set of query parameters (app version, OS and SDK level, device model, brand and
 * manufacturer, channel, package name and a millisecond timestamp) to every request URL, then
 * passes the rebuilt request on. Only the URL changes; the method, headers and body carry over
 * through newBuilder.
 */
package com.dream.era.tools.prompter.network

import android.os.Build
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 通用请求参数拦截器
 * 在所有 HTTP 请求的 URL 中添加通用参数
 */
class CommonQueryParamsInterceptor : Interceptor {
    /**
     * addQueryParameter appends rather than replaces, so a URL that already has versionName ends
     * up with two values for it.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        
        // 获取原始 URL
        val originalUrl: HttpUrl = original.url

        // 构建新的 URL，添加通用参数
        val newUrl: HttpUrl = originalUrl.newBuilder()
            // 版本信息
            .addQueryParameter("versionName", "2.0.5.0")
            .addQueryParameter("versionCode", "2050")
            // 系统信息
            .addQueryParameter("os", "android")
            .addQueryParameter("osVersion", Build.VERSION.RELEASE)
            .addQueryParameter("sdkInt", Build.VERSION.SDK_INT.toString())
            // 设备信息（由 URL 构建器负责编码）
            .addQueryParameter("deviceModel", Build.MODEL)
            .addQueryParameter("deviceBrand", Build.BRAND)
            .addQueryParameter("deviceManufacturer", Build.MANUFACTURER)
            // 应用信息
            .addQueryParameter("channel", "UpBaidu")
            .addQueryParameter("packageName", "com.dream.era.tools.prompter")
            // 时间戳
            .addQueryParameter("timestamp", System.currentTimeMillis().toString())
            .build()
        
        // 构建新请求
        val newRequest: Request = original.newBuilder()
            .url(newUrl)
            .build()
        
        // The timestamp is read on each call, so every request, retries included, gets its own
        // value.
        return chain.proceed(newRequest)
    }
}
