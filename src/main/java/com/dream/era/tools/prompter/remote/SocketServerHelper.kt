/*
 * Wraps a single SocketServer for the app's remote-control link: the object's init registers the
 * server's connection and message handlers, and start then stores the connection callback and
 * listens on port 7268. Each server event is handed to a main-thread coroutine. Connection changes
 * are passed on to connectionCallback as true or false. Incoming messages are routed by type: 800
 * passes its text to messageCallback, 801 is answered with a 802 reply, and any other type is
 * emitted on GlobalEventBus.eventFlow.
 */
package com.dream.era.tools.prompter.remote

import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.app.RemoteConnectionCallback
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 用于对 [SocketServer] 作一个封装，便于外部使用与调用
 */
object SocketServerHelper {
    val server = SocketServer()
    /**
     * SupervisorJob keeps one failing handler coroutine from cancelling the scope, and
     * Dispatchers.Main runs the callbacks on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    var connectionCallback: ((Boolean) -> Unit)? = null
    var messageCallback: ((String) -> Unit)? = null

    fun start(callback: RemoteConnectionCallback) {
        connectionCallback = callback
        server.startServer(7268)
    }

    /**
     * Runs on first access to the object, so the handlers are already attached before start's body
     * calls startServer.
     */
    init {
        setupListeners()
    }

    private fun setupListeners() {
        server.onConnectionChanged = { isConnected ->
            scope.launch {
                if (isConnected) {
                    Logger.info("SocketServerHelper", "setupListeners: 连接成功")
                    connectionCallback?.invoke(true)
                } else {
                    Logger.info("SocketServerHelper", "setupListeners: 连接失败")
                    connectionCallback?.invoke(false)
                }
            }
        }

        server.onMessageReceived = { message ->
            scope.launch {
                Logger.info(
                    "SocketServerHelper",
                    "setupListeners: 接收到来自客服端消息: ${message}"
                )
                when (message.type) {
                    800 -> messageCallback?.invoke(message.message)
                    801 -> {
                        // Reports the control mode: the 802 reply carries "1" when
                        // PrompterHelper.useControl is true and "0" otherwise.
                        val id = if (PrompterHelper.useControl) "1" else "0"
                        val bean = MessageBean(802, id)
                        Logger.info("SocketServerHelper", "sendMessage: 发送消息：${bean}")
                        server.sendMessageToClient(bean) {
                        }
                    }

                    else -> {
                        // emit suspends, which is why routing runs inside scope.launch and not
                        // directly in the server's handler.
                        GlobalEventBus.eventFlow.emit(message)
                    }
                }
            }
        }
    }
}
