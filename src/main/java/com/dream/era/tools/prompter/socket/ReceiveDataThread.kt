/*
 * Thread whose run tries to bind a ServerSocket on TCP port 8208 and closes it again; an
 * IOException while binding is printed.
 */
package com.dream.era.tools.prompter.socket

import java.io.IOException
import java.net.ServerSocket

/**
 * 接收数据线程
 */
class ReceiveDataThread : Thread() {

    override fun run() {
        super.run()
        var serverSocket: ServerSocket? = null
        try {
            // Binding throws IOException when another socket already holds port 8208.
            serverSocket = ServerSocket(8208)
        } catch (ex: IOException) {
            ex.printStackTrace()
            throw NullPointerException()
        }
        serverSocket?.close()
        throw NullPointerException()
    }
}
