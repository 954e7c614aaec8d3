/*
 * Implements IASRApi by forwarding recognition text from SocketServerHelper to the listener.
 * setListener installs the text callback, start and stop only fire onStarted and onStopped, and
 * release drops the listener.
 */
package com.dream.era.tools.prompter.remote

import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.ai.IASRApi
import com.dream.era.tools.prompter.ai.IASRListener

class RemoteASRImpl : IASRApi {
    private var listener: IASRListener? = null
    override fun setListener(listener: IASRListener) {
        Logger.debug("RemoteASRImpl", "init() called; ")
        this.listener = listener
        // Replaces any callback set before, so only the latest instance receives text.
        SocketServerHelper.messageCallback = { it ->
            Logger.debug("RemoteASRImpl", "reomte asr text: $it")
            if (it.isNotBlank()) {
                // Blank text is skipped, and an empty ShortArray is passed because no audio
                // samples accompany the text.
                this.listener?.onResult(it, ShortArray(0))
            }
        }
    }

    override fun start(xunfei: Boolean) {
        Logger.debug("RemoteASRImpl", "init() called; ")
        listener?.onStarted()
    }

    override fun release() {
        Logger.debug("RemoteASRImpl", "init() called; ")
        listener = null
    }

    override fun stop() {
        Logger.debug("RemoteASRImpl", "init() called; ")
        listener?.onStopped()
    }

    companion object
}
