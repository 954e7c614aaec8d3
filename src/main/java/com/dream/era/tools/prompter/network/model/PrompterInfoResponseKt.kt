/*
 * Converts a server prompter record into the local PrompterInfo entity in two ways that differ
 * only in which value becomes the local id. Both turn a null title, content, contenthtml or
 * createUserId into an empty string, keep markSpanListStr nullable, and drop canEdit and sc.
 */
@file:JvmName("PrompterInfoResponseKt")

package com.dream.era.tools.prompter.network.model

import com.dream.era.tools.xbdata.database.PrompterInfo

// The local entity takes the server id as its own id when syncing.
fun PrompterInfoResponse.syncToEntity(): PrompterInfo {
    return PrompterInfo(
        id = serviceId,
        title = title ?: "",
        content = content ?: "",
        markSpanListStr = markSpanListStr,
        lastProgressIndex = lastProgressIndex,
        addTimeMs = addTimeMs,
        modifyTimeMs = modifyTimeMs,
        serviceId = serviceId,
        contenthtml = contenthtml ?: "",
        createUserId = createUserId ?: "",
        sort = sort
    )
}

/**
 * Keeps the response's own id as the local id, unlike syncToEntity, which reuses serviceId.
 */
fun PrompterInfoResponse.toEntity(): PrompterInfo {
    return PrompterInfo(
        id = id,
        title = title ?: "",
        content = content ?: "",
        markSpanListStr = markSpanListStr,
        lastProgressIndex = lastProgressIndex,
        addTimeMs = addTimeMs,
        modifyTimeMs = modifyTimeMs,
        serviceId = serviceId,
        contenthtml = contenthtml ?: "",
        createUserId = createUserId ?: "",
        sort = sort
    )
}
