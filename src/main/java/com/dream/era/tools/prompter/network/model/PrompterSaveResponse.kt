package com.dream.era.tools.prompter.network.model

// 保存提词响应
data class PrompterSaveResponse(
    val msg: String,
    val code: Int,
    val data: PrompterInfoResponse
)
