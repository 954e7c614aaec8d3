package com.dream.era.tools.prompter.network.model

// 同步响应
data class PrompterSyncResponse(
    val msg: String,
    val code: Int,
    val data: List<PrompterInfoResponse>?
)
