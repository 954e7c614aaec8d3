/*
 * Turns the action code chosen at construction into one effect on the RemoteControllerActivity on
 * every click. The effect is one of: closing it, setting dark mode, sending a message over
 * SocketClientHelper, forwarding a key code, or opening a help page. Each button gets its own
 * instance.
 */
package com.dream.era.tools.prompter.ui.activity

import android.view.View
import android.view.View.OnClickListener
import androidx.core.content.ContextCompat
import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.remote.MessageBean
import com.dream.era.tools.prompter.remote.SocketClientHelper
import com.dream.era.tools.prompter.webview.WebViewActivity

/**
 * action 0 finishes the activity, 1 turns dark mode off, 2 to 7 talk to the remote side, 8 opens
 * help, and any other value turns dark mode on.
 */
class RemoteControllerClickListener(private val activity: RemoteControllerActivity, private val action: Int) : OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }
            1 -> {
                activity.switchDarkMode(false)
            }
            2 -> {
                // MessageBean(801) goes out only while remoteMicEnabled is false; when it is true,
                // this click does nothing.
                if (!activity.remoteMicEnabled) {
                    Logger.d("RemoteControllerActivity", "远程没有选择遥控语音识别，这里不处理")
                    SocketClientHelper.sendMessage(MessageBean(801))
                }
            }
            3 -> {
                // Actions 3 to 7 map in order to key codes 400 to 404; for example, action 5 sends
                // 402.
                activity.sendKey(400)
            }
            4 -> {
                activity.sendKey(401)
            }
            5 -> {
                activity.sendKey(402)
            }
            6 -> {
                activity.sendKey(403)
            }
            7 -> {
                activity.sendKey(404)
            }
            8 -> {
                // The help page opens in WebViewActivity, with its title and URL both taken from
                // string resources.
                activity.startActivity(
                    WebViewActivity.newIntent(
                        activity,
                        ContextCompat.getString(activity, R.string.page_help_title),
                        ContextCompat.getString(activity, R.string.transmitter_controller_help_url)
                    )
                )
            }
            else -> {
                // Any action outside 0 to 8, such as 9 or -1, lands here.
                activity.switchDarkMode(true)
            }
        }
    }
}
