/*
 * Moves prompter records between the local database and the server. The companion's lazily created
 * service is shared by both paths. syncPrompters builds an upload call from a given list and
 * returns it without executing it, or null when no user is held. fetchAllPrompterInfoAndSync takes
 * a local snapshot first, then stores the server list locally, then uploads the snapshot and
 * replaces it with the records the server returns.
 */
package com.dream.era.tools.prompter.network.repository

import com.dream.era.tools.prompter.network.RetrofitClient
import com.dream.era.tools.prompter.network.api.PrompterService
import com.dream.era.tools.prompter.network.model.PrompterListRequest
import com.dream.era.tools.prompter.network.model.PrompterSyncRequest
import com.dream.era.tools.prompter.network.model.PrompterSyncResponse
import com.dream.era.tools.prompter.network.model.syncToEntity
import com.dream.era.tools.prompter.network.model.toEntity
import com.dream.era.tools.prompter.network.model.toPrompterSyncDTO
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import retrofit2.Call

/**
 * 提词数据仓库，负责处理提词相关的网络数据交互
 */
class PrompterRepository {
    companion object {
        /**
         * Created on first use and then reused by every call in this repository.
         */
        val prompterApi: PrompterService by lazy {
            RetrofitClient.retrofit.create(PrompterService::class.java)
        }

        /**
         * 同步所有提词器到服务器
         */
        fun syncPrompters(prompters: ArrayList<PrompterInfo>): Call<PrompterSyncResponse>? {
            // Both checks reduce to a non-null current user, since isLoggedIn tests only that;
            // without a user the caller gets null and must handle it.
            if (UserManager.currentUser != null && UserManager.isLoggedIn()) {
                val requestData = PrompterSyncRequest(prompters.map { it.toPrompterSyncDTO() })
                return prompterApi.backData(requestData)
            }
            return null
        }
    }


    /**
     * 从服务器同步提词器数据
     */
    suspend fun fetchAllPrompterInfoAndSync() {
        // Stops before any reads or requests when there is no user or the user has no id.
        if (UserManager.currentUser?.id == null) return

        // Taken before server rows are inserted, so the later delete removes only records that
        // existed before this run.
        val localPrompters = XBDataManager.getAllPrompters()
        val server = mutableListOf<PrompterInfo>()

        if (UserManager.currentUser != null && UserManager.isLoggedIn()) {
           // execute() blocks the calling thread. Asking for page 1 with size 10000 returns at
           // most 10000 rows in one request.
           var response = prompterApi.queryList(PrompterListRequest("", page = 1, pageSize = 10000)).execute()

            if (response?.isSuccessful == true) {
                // A null body or null rows yields an empty list; a failed response leaves the
                // server list empty.
                val list = response?.body()?.rows?.map { it.toEntity() }?: emptyList()
                server.addAll(list)
            }
        }

        if (server.isNotEmpty()) {
            XBDataManager.getPrompterDao().insertAll(server)
        }

        // With no local records before the fetch, nothing is uploaded.
        if (localPrompters.isEmpty()) return

        val response = if (UserManager.currentUser != null && UserManager.isLoggedIn()) {
            val requestData = PrompterSyncRequest(localPrompters.map { it.toPrompterSyncDTO() })
            prompterApi.syncData(requestData).execute()
        } else null


        if (response?.isSuccessful == true) {
            val syncedData = response.body()?.data
            // The local snapshot is deleted only after the returned records are inserted, and only
            // when the server returned at least one. A failed or empty reply leaves the local rows
            // untouched.
            if (syncedData?.isNotEmpty() == true) {
                val updatedList = response.body()?.data?.map { it.syncToEntity() } ?: emptyList()
                XBDataManager.getPrompterDao().insertAll(updatedList)
                XBDataManager.getPrompterDao().deleteArray(localPrompters.toTypedArray())
            }
        }
    }

}
