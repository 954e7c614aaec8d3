/*
 * Carries a single ids string as the payload for deleting prompter entries.
 */
package com.dream.era.tools.prompter.network.model

data class PrompterDeleteRequest(
    val ids: String
)
