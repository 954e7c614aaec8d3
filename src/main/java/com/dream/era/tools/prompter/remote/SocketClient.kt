/*
 * Keeps a line-based JSON link to a server on TCP port 7268, with all socket work running in
 * coroutines on the IO dispatcher. connectToServer opens the socket, sends a ping and then reads
 * lines, passing type 2 replies to the heartbeat timer and all other messages to
 * onMessageReceived. Each ack schedules the next ping, and if no further ack follows, the link is
 * torn down and startReconnection retries through connectToServer. The socket, reader, writer and
 * flags are shared by these coroutines, and both callbacks run on IO threads, not the main thread.
 */
package com.dream.era.tools.prompter.remote

import android.util.Log
import com.dream.era.common.utils.Logger
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.Socket
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class SocketClient {
    companion object

    /**
     * Replaced on each connect and closed either by the read loop at end of stream or by
     * disconnect.
     */
    private var socket: Socket? = null
    private var reader: BufferedReader? = null
    private var writer: PrintWriter? = null
    var serverAddress: String? = null
        private set
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Atomic because the read loop, senders, heartbeat and reconnection coroutines read it from
     * different threads.
     */
    val connected = AtomicBoolean(false)
    
    var onMessageReceived: ((MessageBean) -> Unit)? = null
    var onConnectionChanged: ((Boolean) -> Unit)? = null
    
    private var reconnectJob: Job? = null
    private var heartbeatJob: Job? = null
    private var connectJob: Job? = null
    private var reconnectAttempts = 0

    fun connectToServer(ipAddress: String) {
        connectJob = scope.launch {
            try {
                serverAddress = ipAddress
                socket = Socket(ipAddress, 7268)
                reader = BufferedReader(InputStreamReader(socket!!.getInputStream()))
                // Auto-flush sends each println at once.
                writer = PrintWriter(socket!!.getOutputStream(), true)
                connected.set(true)
                onConnectionChanged?.invoke(true)
                // The heartbeat timer starts only when the server answers this ping with a type 2
                // message, so no timeout runs until then.
                sendHeartbeatAck()

                while (connected.get()) {
                    val line = reader?.readLine()
                    if (line == null) {
                        // The server closed the link: stop reading, release it and report it.
                        connected.set(false)
                        socket?.close()
                        reader?.close()
                        writer?.close()
                        onConnectionChanged?.invoke(false)
                        break
                    } else {
                        // A line that fails to decode, or a handler that throws, is logged and
                        // skipped, and the loop keeps reading.
                        try {
                            val message = Json.decodeFromString(MessageBean.serializer(), line)
                            when (message.type) {
                                2 -> {
                                    receiveHeartbeatAck()
                                    continue
                                }
                                else -> {
                                    onMessageReceived?.invoke(message)
                                }
                            }
                        } catch (e: Throwable) {
                            Logger.error("SocketClient", "连接到服务端获取数据：$line, 但业务处理失败了：${e.localizedMessage}")
                            e.localizedMessage
                        }
                    }
                }
            } catch (e: Exception) {
                // Reached when the connect fails or readLine throws, for example after disconnect
                // closes the socket, so listeners can be told false more than once.
                Log.e("SocketClient", "Connection error: ${e.message}")
                connected.set(false)
                onConnectionChanged?.invoke(false)
            }
        }
    }

    private fun receiveHeartbeatAck() {
        // Cancelling the previous timer restarts the countdown on each ack: the next ping goes out
        // 3 s after the last ack, and teardown follows 12 s after it if no new ack arrives.
        heartbeatJob?.cancel()
        heartbeatJob = scope.launch {
            // 收到ack后3秒再发送下一次心跳
            delay(3000)
            Logger.info("SocketClient", "receiveHeartbeatAck() 延迟发送心跳")
            sendHeartbeatAck()
            // 9秒内没有收到新的ack，认为已经断开，并立即进行重新连接
            delay(9000)
            Logger.info("SocketClient", "receiveHeartbeatAck() 3被时长没有收到ack，认为已经断开, 执行重新连接")
            // disconnect cancels this very job, but cancellation only takes effect at a suspension
            // point, so startReconnection below still runs.
            disconnect()
            startReconnection()
        }
    }

    private fun sendHeartbeatAck() {
        val heartbeat = MessageBean(1, "ping")
        sendMessageToServer(heartbeat) { }
    }

    private fun startReconnection() {
        reconnectJob?.cancel()
        reconnectJob = scope.launch {
            // At most 5 attempts, 3 seconds apart; the counter is reset afterwards so a later
            // reconnection starts from zero. connectToServer connects in its own coroutine, so each
            // attempt's result is read 3 seconds later, before the next one.
            while (reconnectAttempts < 5) {
                delay(3000)
                if (connected.get()) {
                    reconnectAttempts = 0
                    return@launch
                }
                reconnectAttempts++
                val address = serverAddress
                // Skips the attempt while an earlier connect coroutine is still active, so
                // attempts do not overlap.
                if (address != null && connectJob?.isActive != true) {
                    try {
                        connectToServer(address)
                    } catch (e: Exception) {
                        Logger.error("SocketClient", "Reconnection attempt $reconnectAttempts failed: ${e.message}")
                    }
                }
            }
            // Reached once the fifth attempt has started, about 15 s in, without waiting for its
            // result.
            reconnectAttempts = 0
        }
    }
    
    /**
     * Each send runs in its own coroutine. true only means the line was handed to the PrintWriter,
     * which does not throw on write errors. false means the link was down or encoding failed.
     */
    fun sendMessageToServer(message: MessageBean, callback: (Boolean) -> Unit) {
        scope.launch {
            try {
                if (connected.get()) {
                    writer?.println(Json.encodeToString(MessageBean.serializer(), message))
                    callback(true)
                } else {
                    callback(false)
                }
            } catch (e: Exception) {
                Log.e("SocketClient", "Send message error: ${e.message}")
                callback(false)
            }
        }
    }
    
    fun disconnect() {
        // A pending heartbeat or reconnection would otherwise open the link again later.
        heartbeatJob?.cancel()
        reconnectJob?.cancel()
        scope.launch {
            try {
                // The socket is closed before the reader: that ends a read loop blocked in
                // readLine, which holds the reader's lock that reader.close() needs.
                connected.set(false)
                socket?.close()
                reader?.close()
                writer?.close()
                onConnectionChanged?.invoke(false)
            } catch (e: Exception) {
                Log.e("SocketClient", "Disconnect error: ${e.message}")
            }
        }
    }
}
