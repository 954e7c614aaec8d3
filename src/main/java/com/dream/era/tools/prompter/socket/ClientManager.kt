/*
 * Singleton implementing the client listener interface and holding a copy-on-write list of client
 * listeners.
 */
package com.dream.era.tools.prompter.socket

import java.util.concurrent.CopyOnWriteArrayList

object ClientManager : ClientHelper.IClientListener {

    private val listeners = CopyOnWriteArrayList<ClientHelper.IClientListener>()
}
