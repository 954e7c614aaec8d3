/*
 * Runs a WebSocket server on port 8081 for prompter web clients, keeps the open connections in one
 * shared set, and turns their JSON requests into calls on WebServerHelper callbacks. Each
 * connection is a PrompterWebSocket made by openWebSocket. onOpen registers the connection and
 * onClose unregisters it, and that membership decides who broadcast reaches. Every message is a
 * WebMessage envelope whose data field is itself a JSON string, parsed again according to the
 * type. broadcast writes one prepared string to every registered connection.
 */
package com.dream.era.tools.prompter.remote

import com.dream.era.common.utils.Logger
import fi.iki.elonen.NanoWSD
import java.io.IOException
import java.util.Collections
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

class PrompterWebSocketServer() : NanoWSD(8081) {
    /**
     * Shared by all connections through the inner class. The synchronized wrapper makes single
     * add, remove and contains calls atomic when connection callbacks and broadcast run at the
     * same time.
     */
    private val clients = Collections.synchronizedSet(mutableSetOf<WebSocket>())

    /**
     * Declared inner so each connection can reach the server's clients set.
     */
    inner class PrompterWebSocket(handshake: IHTTPSession) :
        WebSocket(handshake) {

        override fun onOpen() {
            // Attempt to send an initial ping frame; non-fatal if it fails
            try {
                // The ping goes out before the connection is registered, and a failure here is
                // only logged, so registration and the welcome still happen.
                sendFrame(
                    WebSocketFrame(
                        WebSocketFrame.OpCode.Ping,
                        true,
                        "ping".toByteArray(Charsets.UTF_8)
                    )
                )
            } catch (e: Exception) {
                Logger.warn("PrompterWebSocket", "Failed to send initial ping: ${e.message}")
            }

            clients.add(this)
            // Passes true on every open, not only for the first client, while onClose passes false
            // only once the set is empty.
            WebServerHelper.onSettingsChanged?.invoke(true)

            // send a welcome message
            try {
                // The payload is encoded to a JSON string first and then wrapped in the
                // WebMessage, which is encoded again, so clients must parse data a second time.
                val welcomeData = Json.encodeToString(
                    MapSerializer(String.serializer(), String.serializer()),
                    mapOf("message" to "Connected to Android WebSocket server")
                )
                val welcomeMessage = WebMessage(
                    type = "CONNECTION_ESTABLISHED",
                    data = welcomeData
                )
                send(
                    Json.encodeToString(
                        WebMessage.serializer(),
                        welcomeMessage
                    )
                )
                Logger.debug("PrompterWebSocket", "Welcome message sent")
            } catch (e: Exception) {
                Logger.error("PrompterWebSocket", "Failed to send welcome message: ${e.message}")
            }
        }

        override fun onClose(
            code: WebSocketFrame.CloseCode?,
            reason: String?,
            initiatedByRemote: Boolean
        ) {
            clients.remove(this)
            Logger.debug(
                "PrompterWebSocket",
                "Client disconnected - code: $code, reason: $reason, initiatedByRemote: $initiatedByRemote"
            )
            // Reports false only when the last connection leaves, e.g. two clients open and one
            // closes gives no call.
            if (clients.isEmpty()) {
                WebServerHelper.onSettingsChanged?.invoke(false)
            }
        }

        override fun onMessage(webSocketFrame: WebSocketFrame) {
            // The frame payload is read as text whatever the frame kind.
            val message = webSocketFrame.textPayload
            Logger.debug("PrompterWebSocket", "Received message: $message")

            // Parse incoming message
            val incomingMessage = try {
                // A malformed envelope returns early with only a log entry, and the client gets no
                // error reply.
                Json.decodeFromString(WebMessage.serializer(), message)
                    .also { Logger.debug("PrompterWebSocket", "Parsed message type: ${it.type}") }
            } catch (e: Exception) {
                Logger.error("PrompterWebSocket", "Failed to parse message: ${e.message}")
                return
            }

            try {
                val messageType = incomingMessage.type
                val messageData = incomingMessage.data

                // Type names must match exactly, including case, or the else branch is taken.
                when (messageType) {
                    "REQUEST_PROMPTER_INFO", "GET_PROMPTER_INFO" -> {
                        // 发送当前提词器信息给客户端
                        WebServerHelper.webInfo?.let { WebServerHelper.updateInfo(it) }
                    }

                    "CHECK_PROMPTER_ID" -> {
                        // 检查提词器ID
                        if (messageData != null) {
                            try {
                                // A missing prompterId counts as 0, and a non-numeric one throws
                                // into the catch below.
                                val json = Json.parseToJsonElement(messageData).jsonObject
                                val clientPrompterId =
                                    json["prompterId"]?.jsonPrimitive?.long ?: 0L
                                // With no webInfo the server id is 0, which suppresses the refresh
                                // below.
                                val serverPrompterId = WebServerHelper.webInfo?.id ?: 0L

                                Logger.debug(
                                    "PrompterWebSocket",
                                    "Checking prompter ID: client=$clientPrompterId, server=$serverPrompterId"
                                )

                                // Refresh only when the server has a real id that differs: client
                                // 5 and server 7 refreshes with 7, client 0 and server 7
                                // refreshes, but client 5 and server 0 gets a confirmation
                                // carrying 0.
                                if (clientPrompterId != serverPrompterId && serverPrompterId != 0L) {
                                    // ID 变化，发送刷新信号
                                    Logger.debug(
                                        "PrompterWebSocket",
                                        "Prompter ID changed, sending refresh signal"
                                    )
                                    // The refresh signal goes through WebMessageSender rather than
                                    // this connection's own send.
                                    WebMessageSender.sendRefreshPage(serverPrompterId)
                                } else {
                                    // ID 一致，发送确认
                                    val confirmData =
                                        """{"prompterId":$serverPrompterId,"needRefresh":false}"""
                                    // Built by string template, and the Long id always prints as a
                                    // bare number, so the JSON stays well-formed.
                                    val confirmMessage = WebMessage(
                                        type = "PROMPTER_ID_CONFIRMED",
                                        data = confirmData
                                    )
                                    send(
                                        Json.encodeToString(
                                            WebMessage.serializer(),
                                            confirmMessage
                                        )
                                    )
                                    Logger.debug("PrompterWebSocket", "Prompter ID unchanged, confirmed")
                                }
                            } catch (e: Exception) {
                                // Any failure here, including a bad prompterId, falls back to
                                // sending the current info.
                                Logger.error("PrompterWebSocket", "Failed to parse CHECK_PROMPTER_ID data: ${e.message}")
                                // 如果解析失败，仍然发送当前信息
                                WebServerHelper.webInfo?.let { WebServerHelper.updateInfo(it) }
                            }
                        } else {
                            // 没有数据，发送当前信息
                            WebServerHelper.webInfo?.let { WebServerHelper.updateInfo(it) }
                        }
                    }

                    "USER_LINE_CONTROL" -> {
                        // 处理用户的行控制
                        if (messageData != null) {
                            try {
                                val json = Json.parseToJsonElement(messageData).jsonObject
                                val action = json["action"]?.jsonPrimitive?.content
                                val targetLine = json["targetLine"]?.jsonPrimitive?.int ?: 0
                                val source = json["source"]?.jsonPrimitive?.content

                                Logger.debug(
                                    "PrompterWebSocket",
                                    "User line control: action=$action, targetLine=$targetLine, source=$source"
                                )

                                // Only these two actions move progress; any other action is logged
                                // and dropped.
                                when (action) {
                                    "scrollToLine", "moveLine" -> {
                                        WebServerHelper.onProgressChanged?.invoke(targetLine)
                                    }
                                }
                            } catch (e: Exception) {
                                Logger.error("PrompterWebSocket", "Failed to parse USER_LINE_CONTROL: ${e.message}")
                            }
                        }
                    }

                    "LINE_INFO_UPDATE" -> {
                        // 处理行信息更新
                        if (messageData != null) {
                            try {
                                // Uses the default Json settings, so unknown keys or missing
                                // required fields in data fail and are only logged.
                                val lineInfo =
                                    Json.decodeFromString(LineInfo.serializer(), messageData)
                                WebServerHelper.onConnectionChanged?.invoke(lineInfo)
                            } catch (e: Exception) {
                                Logger.error("PrompterWebSocket", "Failed to parse LINE_INFO_UPDATE: ${e.message}")
                            }
                        }
                    }

                    "SYNC_LINE_POSITION" -> {
                        // 处理行位置同步
                        if (messageData != null) {
                            try {
                                val json = Json.parseToJsonElement(messageData).jsonObject
                                val lineIndex = json["lineIndex"]?.jsonPrimitive?.int ?: 0
                                val source = json["source"]?.jsonPrimitive?.content

                                Logger.debug("PrompterWebSocket", "Sync line position: lineIndex=$lineIndex, source=$source")

                                when (source) {
                                    "web" -> {
                                        WebServerHelper.httpServer?.let { }
                                    }
                                }
                            } catch (e: Exception) {
                                Logger.error("PrompterWebSocket", "Failed to parse SYNC_LINE_POSITION: ${e.message}")
                            }
                        }
                    }

                    "PING" -> {
                        // Heartbeat - respond with pong
                        if (!clients.contains(this)) {
                            // A PING from a connection missing from the set re-registers it, so
                            // later broadcasts reach it again.
                            clients.add(this)
                        }
                        // Echo back to keep connection alive
                        val pongMessage = WebMessage("PONG", messageData)
                        // The PONG echoes the request's data unchanged, null included.
                        send(Json.encodeToString(WebMessage.serializer(), pongMessage))
                    }

                    "CLIENT_READY" -> {
                        // Client is ready to receive updates
                        if (!clients.contains(this)) {
                            // Registers the connection without sending a reply and without
                            // invoking onSettingsChanged.
                            clients.add(this)
                        }
                    }

                    else -> {
                        WebServerHelper.httpServer?.let { }
                    }
                }
            } catch (e: Exception) {
                // Catches failures from send calls and callbacks inside the branches, which the
                // per-branch catches don't cover.
                Logger.error("PrompterWebSocket", "Failed to parse message: ${e.message}")
            }
        }

        // Pongs to the ping sent in onOpen are ignored, so no liveness is tracked from them.
        override fun onPong(pong: WebSocketFrame) {
            // No-op for pong
        }

        override fun onException(e: IOException) {
            // Sorts IO errors by substrings of the message; a null message falls through to the
            // error branch. This handler only logs and doesn't close the connection.
            if (e.message?.contains("timeout", ignoreCase = true) == true) {
                Logger.info("PrompterWebSocket", "Read timeout (ignored): ${e.message}")
                // 超时不是致命错误，不关闭连接
            } else if (e.message?.contains("reset", ignoreCase = true) == true) {
                Logger.warn("PrompterWebSocket", "Connection reset: ${e.message}")
            } else {
                Logger.error("PrompterWebSocket", "WebSocket exception: ${e.message}")
            }
        }
    }

    /**
     * Called per upgrade request; the socket joins clients only later, in onOpen.
     */
    override fun openWebSocket(handshake: IHTTPSession): PrompterWebSocket {
        return PrompterWebSocket(handshake)
    }

    /**
     * Broadcast a message to all connected clients
     */
    fun broadcast(message: String) {
        // With no clients the message is dropped after a warning, not queued.
        if (clients.isEmpty()) {
            Logger.warn("PrompterWebSocketServer", "No clients connected to broadcast message")
            return
        }
        
        Logger.debug("PrompterWebSocketServer", "Broadcasting to ${clients.size} clients")
        var successCount = 0
        var failCount = 0
        
        // Iterates a copy, so the loop doesn't walk the live set while connections open or close
        // during sending.
        clients.toList().forEach {
            try {
                // A failing client is counted and logged but stays in the set, and the remaining
                // clients still receive the message.
                it.send(message)
                successCount++
            } catch (ex: Exception) {
                failCount++
                Logger.errorWithThrowable("PrompterWebSocketServer", "Failed to send to client: ${ex.message ?: ex.toString()}", ex)
            }
        }
        
        Logger.debug("PrompterWebSocketServer", "Broadcast result: success=$successCount, failed=$failCount")
    }
}
