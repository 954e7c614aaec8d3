/*
 * Pairs a message and numeric code with a PrompterIdsTDO in data.
 */
package com.dream.era.tools.prompter.network.model

data class PrompterDeleteResponse(
    val msg: String,
    val code: Int,
    val data: PrompterIdsTDO
)
