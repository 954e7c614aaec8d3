/*
 * Builds a server save request from a local entity, always leaving sort null.
 */
@file:JvmName("PrompterSaveRequestKt")

package com.dream.era.tools.prompter.network.model

import com.dream.era.tools.xbdata.database.PrompterInfo

/**
 * A serviceId of 0 or below sends a null id.
 */
fun PrompterInfo.toPrompterSaveRequest(): PrompterSaveRequest {
    return PrompterSaveRequest(
        id = serviceId.takeIf { it > 0L },
        title = title,
        content = content,
        sort = null,
        markSpanListStr = markSpanListStr
    )
}
