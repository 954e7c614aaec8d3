package com.dream.era.tools.prompter.network.model

// 更新进度响应
data class PrompterUpdateProgressResponse(
    val msg: String,
    val code: Int,
    val data: PrompterInfoResponse
)
