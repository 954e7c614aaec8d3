/*
 * Sends messages on to a ServerHelper's listener: for what 1 it posts the buffered text to the
 * main thread as command 1, and for what 2 it passes msg.obj as data.
 */
package com.dream.era.tools.prompter.socket

import android.os.Handler
import android.os.Message

class ServerHandler(private val helper: ServerHelper) : Handler() {

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                helper.handler.post {
                    helper.listener.onCommand(1, helper.buffer.toString())
                }
            }

            2 -> {
                helper.listener.onData(msg.obj.toString())

                // The buffer is cleared only after onData returns, so the next message starts with
                // an empty buffer.
                helper.buffer.setLength(0)
            }
        }
    }
}
