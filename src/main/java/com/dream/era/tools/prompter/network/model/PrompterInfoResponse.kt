/*
 * Holds one prompter record as the server returns it, with nullable text fields, a local id and a
 * separate serviceId.
 */
package com.dream.era.tools.prompter.network.model

data class PrompterInfoResponse(
    val id: Long,
    val title: String?,
    val content: String?,
    val markSpanListStr: String?,
    val addTimeMs: Long,
    val modifyTimeMs: Long,
    val lastProgressIndex: Int,
    val serviceId: Long,
    val contenthtml: String?,
    val createUserId: String?,
    val sort: Long,
    val canEdit: Boolean,
    val sc: String?
)
