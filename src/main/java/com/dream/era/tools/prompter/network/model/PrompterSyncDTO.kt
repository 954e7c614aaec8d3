/*
 * Flat record of one prompter entry, sent in batches inside PrompterSyncRequest for syncing.
 */
package com.dream.era.tools.prompter.network.model

data class PrompterSyncDTO(
    val id: Long,
    val title: String,
    val content: String,
    val addTimeMs: Long,
    val modifyTimeMs: Long,
    val markSpanListStr: String,
    val lastProgressIndex: Int
)
