package com.dream.era.tools.prompter.network.model

/**
 * 列表返回
 */
data class PrompterListResponse(
    val msg: String,
    val code: Int,
    val total: Int,
    val dataUpdateDate: String?,
    val rows: List<PrompterInfoResponse>?
)
