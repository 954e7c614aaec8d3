/*
 * Maps a stored PrompterInfo into the non-null sync record.
 */
@file:JvmName("PrompterSyncRequestKt")

package com.dream.era.tools.prompter.network.model

import com.dream.era.tools.xbdata.database.PrompterInfo

/**
 * Null markSpanListStr becomes an empty string; null lastProgressIndex becomes 0.
 */
fun PrompterInfo.toPrompterSyncDTO() = PrompterSyncDTO(
    id = id,
    title = title,
    content = content,
    addTimeMs = addTimeMs,
    modifyTimeMs = modifyTimeMs,
    markSpanListStr = markSpanListStr ?: "",
    lastProgressIndex = lastProgressIndex ?: 0
)
