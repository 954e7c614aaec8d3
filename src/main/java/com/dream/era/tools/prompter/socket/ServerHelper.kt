/*
 * Holds the listener, a StringBuffer and a main-looper Handler that ServerHandler reads, and
 * builds that ServerHandler around itself.
 */
package com.dream.era.tools.prompter.socket

import android.os.Handler
import android.os.Looper

class ServerHelper(val listener: IServerListener) {

    interface IServerListener {
        fun onData(data: String)
        fun onCommand(command: Int, data: String)
    }

    val buffer = StringBuffer()
    val handler = Handler(Looper.getMainLooper())
    /**
     * ServerHandler uses the no-argument Handler constructor, so it takes the Looper of the thread
     * that builds this helper.
     */
    private val messageHandler = ServerHandler(this)

    inner class ServerThread: Thread() {
        override fun run() {
            throw NullPointerException()
        }
    }

    companion object
}
