/*
 * Holds previously used IP strings, loaded once from shared preferences as a JSON array when the
 * object is first accessed.
 */
package com.dream.era.tools.prompter.remote

import com.dream.era.common.SharePrefHelper
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

object IPHistoryHelper {
    val ipHistory: ArrayList<String> = arrayListOf()

    init {
        // Throws here if the preference lookup returns null.
        val key_history_ip = SharePrefHelper.getInstance().getString("key_history_ip")!!
        if (key_history_ip.isNotEmpty()) {
            ipHistory.clear()
            ipHistory.addAll(Json.decodeFromString<List<String>>(ListSerializer(String.serializer()), key_history_ip))
        }
    }
}
