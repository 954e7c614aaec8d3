/*
 * Declares the login endpoints: request a phone code, submit phone and code, refresh, and log off.
 */
package com.dream.era.tools.prompter.network.api

import com.dream.era.tools.prompter.network.model.LoginRequest
import com.dream.era.tools.prompter.network.model.LoginResponse
import com.dream.era.tools.prompter.network.model.LogoffResponse
import com.dream.era.tools.prompter.network.model.RefreshResponse
import com.dream.era.tools.prompter.network.model.SendCodeRequest
import com.dream.era.tools.prompter.network.model.SendCodeResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ValidateApiService {
    
    @POST("validate/send_phone_code")
    fun sendPhoneCode(@Body request: SendCodeRequest): Call<SendCodeResponse>

    /**
     * LoginRequest carries the phone and the code obtained through sendPhoneCode.
     */
    @POST("validate/login_submit")
    fun loginSubmit(@Body request: LoginRequest): Call<LoginResponse>

    /**
     * refresh sends no body, so any identity it relies on must travel in headers such as the one
     * TokenInterceptor adds.
     */
    @POST("validate/refresh")
    fun refresh(): Call<RefreshResponse>

    /**
     * Unlike the rest this is a GET, and it sits under a v1 path.
     */
    @GET("v1/log_off")
    fun logOff(): Call<LogoffResponse>
}
