package com.dream.era.tools.prompter.network.model

/**
 * 列表查询请求
 */
data class PrompterListRequest(
    val title: String?,
    val page: Int,
    val pageSize: Int
)
