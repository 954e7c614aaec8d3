/*
 * Connects a speech recognizer to a socket client and to a shared event bus, as one process-wide
 * singleton whose init block runs on first access. Connection changes and incoming messages from
 * the socket client are re-posted onto the main dispatcher. There they either update the shared
 * recording state and connectionCallback, or are emitted to the command flow. In the other
 * direction, the helper registers itself as the recognizer's listener, so non-blank recognized
 * text leaves through sendMessage, while the start, stop and error callbacks only log.
 */
package com.dream.era.tools.prompter.remote

import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.ai.ASROfflineHelper2
import com.dream.era.tools.prompter.ai.IASRListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object SocketClientHelper : IASRListener {
    private const val TAG = "SocketClientHelper"
    /**
     * Set by callers to hear of connects and disconnects; it runs on the main dispatcher, and a
     * null value simply skips the notice.
     */
    var connectionCallback: ((Boolean) -> Unit)? = null
    val asrHelper = ASROfflineHelper2()
    val socketClient = SocketClient()
    /**
     * The SupervisorJob keeps one failed callback coroutine from cancelling the scope, so later
     * events are still delivered.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    init {
        with(socketClient) {
            onConnectionChanged = { connected ->
                scope.launch {
                    if (connected) {
                        Logger.info(
                            TAG,
                            "setupListeners: 连接成功")
                        connectionCallback?.invoke(true)
                        GlobalEventBus.recordingState.value = true
                    } else {
                        Logger.info(
                            TAG,
                            "setupListeners: 连接失败")
                        connectionCallback?.invoke(false)
                        GlobalEventBus.recordingState.value = false
                    }
                }
            }

            // 设置消息接收回调
            onMessageReceived = { messageBean ->
                scope.launch {
                    // 处理来自服务端消息
                    Logger.info(
                        TAG,
                        "setupListeners: 收到来自服务端消息：$messageBean")
                    GlobalEventBus.commandFlow.emit(messageBean)
                }
            }
        }
        with(asrHelper) {
            setListener(this@SocketClientHelper)
        }
    }

    fun sendMessage(bean: MessageBean) {
        Logger.info(
            TAG,
            "sendMessage: 发送消息：$bean")
        // The empty callback discards the send result, so a failed send is not reported to callers
        // of sendMessage.
        socketClient.sendMessageToServer(bean) {
        }
    }

    override fun onStopped() {
        Logger.info(TAG, "onAsrStop() called")
    }

    override fun onResult(text: String, buffer: ShortArray) {
        Logger.info(TAG, "onUpdateASRText() text: $text")
        if (text.isNotBlank()) {
            sendMessage(MessageBean(800, text))
        }
    }

    override fun onError(errorCode: Int, errMsg: String?, tr: Throwable?) {
        Logger.info(TAG, "onAsrError() errorCode: $errorCode, errMsg: $errMsg, tr: $tr")
    }

    override fun onStarted() {
        Logger.info(TAG, "onAsrStart() called")
    }
}
