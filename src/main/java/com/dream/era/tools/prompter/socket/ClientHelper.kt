/*
 * Holds IClientListener, an empty interface that ClientManager and RemoteControlManager implement.
 */
package com.dream.era.tools.prompter.socket

class ClientHelper {

    /**
     * Socket 连接事件相关
     */
    interface IClientListener

    companion object
}
