package com.dream.era.tools.prompter.network.model

/**
 * 保存阅读进度请求
 */
data class PrompterProgressUpdateRequest(
    val id: Long,
    val lastProgressIndex: Int
)
