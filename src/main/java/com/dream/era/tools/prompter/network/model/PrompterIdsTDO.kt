/*
 * Holds one ids string, carried as the data of PrompterDeleteResponse.
 */
package com.dream.era.tools.prompter.network.model

data class PrompterIdsTDO(
    val ids: String
)
