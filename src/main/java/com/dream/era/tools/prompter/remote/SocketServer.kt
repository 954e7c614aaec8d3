/*
 * Holds the shared state of a socket server; the extension functions in this package start it,
 * handle each accepted client, send replies and disconnect, all reading and replacing these
 * fields.
 */
package com.dream.era.tools.prompter.remote

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.BufferedReader
import java.io.PrintWriter
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.atomic.AtomicBoolean

class SocketServer {
    internal var serverSocket: ServerSocket? = null
    internal var clientSocket: Socket? = null
    internal var reader: BufferedReader? = null
    internal var writer: PrintWriter? = null
    /**
     * Gates the read loop and sending; it is raised when a client is handled and cleared on close.
     */
    internal val connected = AtomicBoolean(false)

    // 消息回调
    var onMessageReceived: ((MessageBean) -> Unit)? = null
    var onConnectionChanged: ((Boolean) -> Unit)? = null

    internal val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())


    companion object {
        const val TAG = "SocketServer"
    }
}
