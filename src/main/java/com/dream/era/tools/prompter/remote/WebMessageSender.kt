/*
 * Builds JSON messages and broadcasts them to web clients through WebServerHelper.webSocketServer.
 * Each send launches a fire-and-forget coroutine on an IO scope, so callers never block and get no
 * result. Every message is a WebMessage whose data field holds an already-encoded JSON string, so
 * receivers must decode twice. Serialization or broadcast exceptions are caught and logged, not
 * rethrown.
 */
package com.dream.era.tools.prompter.remote

import com.dream.era.common.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * WebSocket消息发送工具类
 */
object WebMessageSender {
    /**
     * SupervisorJob keeps one failed send from cancelling the rest, and Dispatchers.IO keeps
     * socket writes off the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    
    /**
     * 发送进度更新消息
     */
    fun sendProgressUpdate(confidence: Float , lineIndex: Int) {
        // For example, sendProgressUpdate(0.8f, 5) yields data
        // {"lineIndex":5,"confidence":0.8,"source":"app"}.
        sendRemoteControl(
            action = "progressUpdate",
            data = mapOf(
                "lineIndex" to lineIndex,
                "confidence" to confidence,
                "source" to "app"
            )
        )
        // Stores the latest progress synchronously, before the broadcast coroutine has necessarily
        // run, passing lineIndex for both of the first two arguments.
        WebServerHelper.progressUpdate = ProgressUpdate(lineIndex, lineIndex, confidence)
        System.currentTimeMillis()
    }

    
    /**
     * 发送刷新提词器页面消息
     */
    fun sendRefreshPage(prompterId: Long) {
        sendRemoteControl(
            action = "refreshPage",
            data = mapOf(
                "prompterId" to prompterId,
                "needRefresh" to true
            )
        )
    }
    
    /**
     * 发送远程控制指令
     */
    fun sendRemoteControl(action: String, data: Map<String, Any>) {
        scope.launch {
            try {
                // Strings, numbers and booleans become JSON primitives; any other value is sent as
                // its toString text. For example, mapOf("prompterId" to 42L, "needRefresh" to
                // true) becomes {"prompterId":42,"needRefresh":true}.
                val dataJson = JsonObject(data.mapValues { (_, value) ->
                    when (value) {
                        is String -> JsonPrimitive(value)
                        is Number -> JsonPrimitive(value)
                        is Boolean -> JsonPrimitive(value)
                        is Long -> JsonPrimitive(value)
                        is Float -> JsonPrimitive(value)
                        is Double -> JsonPrimitive(value)
                        is Int -> JsonPrimitive(value)
                        else -> JsonPrimitive(value.toString())
                    }
                })
                
                // The timestamp is taken in milliseconds when the coroutine runs, not when the
                // method was called.
                val payload = JsonObject(
                    mapOf(
                        "action" to JsonPrimitive(action),
                        "data" to dataJson,
                        "timestamp" to JsonPrimitive(System.currentTimeMillis())
                    )
                )
                
                // 将JsonObject转为字符串
                val payloadJson = Json.encodeToString(JsonObject.serializer(), payload)
                // The payload goes in as a string, giving
                // {"type":"REMOTE_CONTROL","data":"{\"action\":...}"} on the wire.
                val wsMessage = WebMessage(
                    type = "REMOTE_CONTROL",
                    data = payloadJson
                )
                val json = Json.encodeToString(WebMessage.serializer(), wsMessage)
                
                Logger.info("WebMessageSender", "Sending $action: $json")
                // When no web socket server exists, a warning is logged instead of a broadcast.
                WebServerHelper.webSocketServer?.broadcast(json)
                    ?: Logger.warn("WebMessageSender", "WebSocket server not available")
            } catch (e: Exception) {
                Logger.errorWithThrowable("WebMessageSender", "Failed to send $action: ${e.message}", e)
            }
        }
    }
    
    /**
     * 发送提词器信息
     */
    fun sendPrompterInfo(info: PrompterWebInfo) {
        // Follows the same pattern as sendRemoteControl, but the whole PrompterWebInfo is
        // serialized into data under type PROMPTER_INFO.
        scope.launch {
            try {
                // 将PrompterWebInfo转为字符串作为data字段的值
                val infoJson = Json.encodeToString(PrompterWebInfo.serializer(), info)
                val wsMessage = WebMessage(
                    type = "PROMPTER_INFO",
                    data = infoJson
                )
                val json = Json.encodeToString(WebMessage.serializer(), wsMessage)
                // A null server skips the broadcast without a warning, and the info log below is
                // still written.
                WebServerHelper.webSocketServer?.broadcast(json)
                Logger.info("WebMessageSender", "Sent prompter info: ${info.id}")
            } catch (e: Exception) {
                Logger.errorWithThrowable("WebMessageSender", "Failed to send prompter info: ${e.message}", e)
            }
        }
    }
}
