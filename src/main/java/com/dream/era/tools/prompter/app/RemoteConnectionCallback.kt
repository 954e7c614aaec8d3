package com.dream.era.tools.prompter.app

import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.R

/**
 * The be-controlled phone's answer to a controller connecting or dropping, handed to
 * SocketServerHelper.start: it tells the user.
 */
class RemoteConnectionCallback : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        Logger.info("RemoteConnectionCallback", "invoke() connected: $connected")
        val text = UIUtils.getString(if (connected) R.string.connected_text else R.string.disconnected_text)
        XBToast.makeToast(XBApplication.instance, 0, text).show()
    }
}
