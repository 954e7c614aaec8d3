/*
 * Declares the prompter data endpoints, all POSTs relative to the base URL. Sync and back-data
 * send a PrompterSyncRequest, pull-list sends no body and list sends a PrompterListRequest. Each
 * returns a Call that does nothing until executed or enqueued.
 */
package com.dream.era.tools.prompter.network.api

import com.dream.era.tools.prompter.network.model.PrompterListRequest
import com.dream.era.tools.prompter.network.model.PrompterListResponse
import com.dream.era.tools.prompter.network.model.PrompterSyncRequest
import com.dream.era.tools.prompter.network.model.PrompterSyncResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface PrompterService {
    // 同步数据接口
    @POST("api/prompter/syncData")
    fun syncData(@Body request: PrompterSyncRequest): Call<PrompterSyncResponse>

    // 拉取全量数据接口
    @POST("api/prompter/pullList")
    fun pullList(): Call<PrompterSyncResponse>

    // 查询列表接口
    @POST("api/prompter/list")
    fun queryList(@Body request: PrompterListRequest): Call<PrompterListResponse>
    
    // 推送数据接口
    @POST("api/prompter/backData")
    fun backData(@Body request: PrompterSyncRequest): Call<PrompterSyncResponse>
}
