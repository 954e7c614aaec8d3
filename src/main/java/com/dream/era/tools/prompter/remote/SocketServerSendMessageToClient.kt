/*
 * Writes one MessageBean as a single JSON line to the current client on the IO scope, reporting
 * the outcome through the callback.
 */
package com.dream.era.tools.prompter.remote

import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.remote.SocketServer.Companion.TAG
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

fun SocketServer.sendMessageToClient(
    message: MessageBean,
    callback: (Boolean) -> Unit
) {
    scope.launch {
        try {
            if (connected.get()) {
                // PrintWriter swallows I/O errors, so true means only that the line was handed to
                // the writer.
                writer?.println(Json.encodeToString(message))
                callback(true)
            } else {
                callback(false)
            }
        } catch (e: Exception) {
            Logger.error(
                TAG,
                "Send message error: ${e.message}"
            )
            callback(false)
        }
    }
}
