/*
 * Listens on the given port and accepts clients forever on the IO scope; each socket goes to
 * handleClientConnection, which launches its own coroutine, so accept resumes at once.
 */
package com.dream.era.tools.prompter.remote

import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.remote.SocketServer.Companion.TAG
import kotlinx.coroutines.launch
import java.net.ServerSocket

fun SocketServer.startServer(port: Int) {
    scope.launch {
        try {
            serverSocket = ServerSocket(port)
            Logger.info(
                TAG,
                "Server started on port $port"
            )
            // 循环接收客户端连接，每个连接在单独的协程中处理
            while (true) {
                val socket = serverSocket?.accept()
                if (socket != null) {
                    handleClientConnection(socket)
                }
            }
        } catch (e: Exception) {
            // Reached when the port cannot be bound or accept fails, for example after disconnect
            // closes the listening socket.
            Logger.error(
                TAG,
                "Server error: ${e.message}"
            )
            onConnectionChanged?.invoke(false)
        }
    }
}
