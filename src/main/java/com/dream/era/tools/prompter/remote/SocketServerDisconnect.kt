/*
 * Shuts the server down on the IO scope: it clears the connected flag, closes the client streams,
 * the client socket and the listening socket, then reports the loss.
 */
package com.dream.era.tools.prompter.remote

import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.remote.SocketServer.Companion.TAG
import kotlinx.coroutines.launch

internal fun SocketServer.disconnect() {
    scope.launch {
        try {
            connected.set(false)
            reader?.close()
            writer?.close()
            clientSocket?.close()
            serverSocket?.close()
            onConnectionChanged?.invoke(false)
        } catch (e: Exception) {
            Logger.error(
                TAG,
                "Disconnect error: ${e.message}"
            )
        }
    }
}
