/*
 * Deprecated singleton that builds a ServerHelper with itself as listener when first accessed, and
 * ignores the data and commands that reach it.
 */
package com.dream.era.tools.prompter.socket

@Deprecated("Use {@link ServerManager} instead.")
object RemoteControlManager : ServerHelper.IServerListener, ClientHelper.IClientListener {

    init {
        ServerHelper(this)
    }

    override fun onData(data: String) {

    }

    override fun onCommand(command: Int, data: String) {
    }

}
