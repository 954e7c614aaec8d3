/*
 * Starts the prompter's HTTP and WebSocket servers on a background IO scope and relays prompter
 * state to WebSocket clients. startWebServer should run first, since it stores the application
 * context for WebPrompterSettings and creates both server instances. Until the WebSocket server is
 * assigned, updateInfo only records the latest info without broadcasting it.
 */
package com.dream.era.tools.prompter.remote

import android.content.Context
import com.dream.era.common.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object WebServerHelper {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later launches still
     * run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    var webSocketServer: PrompterWebSocketServer? = null
    var httpServer: PrompterHttpServer? = null

    var onConnectionChanged: ((LineInfo) -> Unit)? = null
    var onProgressChanged: ((Int) -> Unit)? = null
    var onSettingsChanged: ((Boolean) -> Unit)? = null

    // 存储最新的提词器状态
    var webInfo: PrompterWebInfo? = null
    var progressUpdate: ProgressUpdate? = null

    fun startWebServer(context: Context) {
        // 保存应用上下文
        WebPrompterSettings.appContext = context.applicationContext

        // Both servers share one try block, so an exception while starting the HTTP server skips
        // starting the WebSocket server.
        scope.launch {
            try {
                // 先保存实例再启动，启动失败时实例仍被保留
                PrompterHttpServer(context).also { httpServer = it }.start(5000, true)
                Logger.d("WebServerHelper", "HTTP Server started on port 8080")

                PrompterWebSocketServer().also { webSocketServer = it }.start(0, false)
                Logger.d("PrompterWebSocketServer", "WebSocket server started with no timeout")
                Logger.d("WebServerHelper", "WebSocket Server started on port 8081")
            } catch (e: Exception) {
                Logger.e("WebServerHelper", "Failed to start web server: ${e.message}")
            }
        }
    }

    // 供主程序实时广播提词器的状态
    fun updateInfo(info: PrompterWebInfo) {
        webInfo = info
        // The info is JSON-encoded twice: first into the envelope's payload string, then the whole
        // envelope, so clients must decode that payload a second time.
        val message = WebMessage("PROMPTER_INFO", Json.encodeToString(info))
        // 广播给所有 WebSocket 客户端
        webSocketServer?.broadcast(Json.encodeToString(message))
    }
}
