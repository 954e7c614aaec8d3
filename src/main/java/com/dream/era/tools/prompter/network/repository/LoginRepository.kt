/*
 * Creates the validation API service from the shared Retrofit client each time a repository is
 * constructed.
 */
package com.dream.era.tools.prompter.network.repository

import com.dream.era.tools.prompter.network.RetrofitClient
import com.dream.era.tools.prompter.network.api.ValidateApiService

class LoginRepository {
    // 初始化验证接口服务
    val validateService: ValidateApiService = RetrofitClient.retrofit.create(ValidateApiService::class.java)

}
