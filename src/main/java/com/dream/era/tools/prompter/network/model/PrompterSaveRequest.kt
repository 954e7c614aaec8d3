package com.dream.era.tools.prompter.network.model

/**
 * 新增/修改请求
 */
data class PrompterSaveRequest(
    val id: Long?,
    val title: String,
    val content: String,
    val sort: Long?,
    val markSpanListStr: String?
)
