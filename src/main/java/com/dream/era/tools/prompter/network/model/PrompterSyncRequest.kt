package com.dream.era.tools.prompter.network.model

// 同步请求
data class PrompterSyncRequest(
    val dataList: List<PrompterSyncDTO>
)
