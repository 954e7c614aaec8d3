/*
 * Singleton that builds a ServerHelper with itself as listener when first accessed, and passes
 * each data or command event on to every registered listener.
 */
package com.dream.era.tools.prompter.socket

import java.util.concurrent.CopyOnWriteArrayList

object ServerManager : ServerHelper.IServerListener {
    /**
     * Copy-on-write, so listeners can be added or removed while an event is being passed on.
     */
    val listeners = CopyOnWriteArrayList<ServerHelper.IServerListener>()


    init {
        ServerHelper(this)
    }

    override fun onData(data: String) {
        listeners.forEach {
            it.onData(data)
        }
    }

    override fun onCommand(command: Int, data: String) {
        listeners.forEach {
            it.onCommand(command, data)
        }
    }

}
