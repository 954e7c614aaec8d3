/*
 * Runs the receive side of one accepted client on the IO scope. The socket's streams go into the
 * server's shared fields, the connected flag is raised and the change reported, then each text
 * line is decoded as a JSON MessageBean. Type 1 is answered with a type 2 message and not passed
 * on, while every other type goes to onMessageReceived. End of stream or an I/O error closes the
 * client through closeClient.
 */
package com.dream.era.tools.prompter.remote

import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.remote.SocketServer.Companion.TAG
import kotlinx.coroutines.launch
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.Socket
import kotlinx.serialization.json.Json

internal fun SocketServer.handleClientConnection(socket: Socket) {
    scope.launch {
        try {
            clientSocket = socket
            reader = BufferedReader(InputStreamReader(socket.getInputStream()))
            // Autoflush true makes each println in sendMessageToClient reach the socket without an
            // explicit flush.
            writer = PrintWriter(socket.getOutputStream(), true)

            connected.set(true)
            socket.inetAddress.hostAddress

            onConnectionChanged?.invoke(true)

            var line: String?
            while (connected.get()) {
                // Blocks until a full line arrives, so a disconnect that clears the flag ends the
                // loop only once this returns.
                line = reader?.readLine()
                if (line == null) {
                    // The controller closed the link: stop reading, release the socket and report it.
                    closeClient(socket)
                    break
                } else {
                    // A line that fails to decode, or a handler that throws, is logged and
                    // skipped, and the loop goes on to the next line.
                    try {
                        val messageBean = Json.decodeFromString<MessageBean>(line)

                        when (messageBean.type) {
                            1 -> {
                                // 连接确认
                                sendMessageToClient(MessageBean(2)) {
                                }
                                continue
                            }

                            else -> {
                                onMessageReceived?.invoke(messageBean)
                            }
                        }
                    } catch (err: Throwable) {
                        Logger.error(
                            TAG,
                            "接收到连接数据：$line，业务处理异常：${err.localizedMessage}"
                        )
                        err.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(
                TAG,
                "Connection error: ${e.message}"
            )
            closeClient(socket)
        }
    }
}

/** Marks the link down, closes the controller's socket with its reader and writer, and reports it. */
private fun SocketServer.closeClient(socket: Socket) {
    connected.set(false)
    runCatching { reader?.close() }
    runCatching { writer?.close() }
    runCatching { socket.close() }
    onConnectionChanged?.invoke(false)
}
