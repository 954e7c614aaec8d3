/*
 * Refreshes the stored user at startup through the validation service. The refresh request is sent
 * asynchronously, and only when a held user has a non-empty token. On an HTTP success whose body
 * code is 200, the embedded user-info string is decrypted and parsed as JSON. Its id and active
 * values are copied onto the returned data, the locally known phone is kept, and the result is
 * saved through UserManager before a refreshed flag is raised. Other outcomes are only logged or
 * ignored, leaving the stored user unchanged.
 */
package com.dream.era.tools.prompter.network.repository

import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.network.RetrofitClient
import com.dream.era.tools.prompter.network.api.ValidateApiService
import com.dream.era.tools.prompter.network.model.RefreshResponse
import com.dream.era.tools.prompter.remote.GlobalEventBus
import com.dream.era.tools.prompter.utils.DES3Utils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object UserRepository {

    /**
     * Created once on first use and shared by every refresh.
     */
    val validateApi: ValidateApiService by lazy {
        RetrofitClient.retrofit.create(ValidateApiService::class.java)
    }

    /**
     * 冷启动刷新用户信息
     */
    fun refreshUserInfo() {
        if (UserManager.isLoggedIn() && UserManager.currentUser?.token?.isNotEmpty() == true) {
            // enqueue returns at once, and the result arrives later in the callback.
            validateApi.refresh().enqueue(object : Callback<RefreshResponse> {
                override fun onResponse(
                    call: Call<RefreshResponse>,
                    response: Response<RefreshResponse>
                ) {
                    if (response.isSuccessful) {
                        val res = response.body()
                        Logger.debug("UserRepository", "refreshUserInfoOnColdStart success: ${res?.code}")
                        // Non-200 codes inside a successful HTTP response are ignored without
                        // logging a failure.
                        if (res != null && res.code == 200) {
                            val userData = res.data
                            // 解密用户信息并补全 id、active，手机号沿用本地值
                            val userInfoObj = JSONObject(DES3Utils.decryptBase64(userData.userInfo))
                            userData.id = userInfoObj.optString("id", "")
                            userData.active = userInfoObj.optBoolean("active", false)
                            // The phone is read from the user still held, before it is replaced;
                            // it is empty when none is known.
                            userData.phone = UserManager.currentUser?.phone ?: ""
                            UserManager.saveUserInfo(userData)
                            // The flag is set after saving, so observers that react to it read the
                            // new user.
                            GlobalEventBus.userInfoRefreshed.value = true
                        }
                    }
                }

                override fun onFailure(call: Call<RefreshResponse>, t: Throwable) {
                    Logger.warn("UserRepository", "refreshUserInfoOnColdStart failed: ${t.message}")
                }
            })
        }
    }
}
