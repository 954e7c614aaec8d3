/*
 * A separate listener is built for each button with a fixed action number. The click picks its
 * branch from that number alone and ignores which view was tapped.
 */
package com.dream.era.tools.prompter.ui.activity

import android.view.View
import androidx.core.content.ContextCompat
import com.dream.era.common.SharePrefHelper
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.app.RemoteConnectionCallback
import com.dream.era.tools.prompter.remote.SocketServerHelper
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import com.dream.era.tools.prompter.webview.WebViewActivity

/**
 * 0 closes, 1 starts the server that the controller connects to, 2 toggles the remote
 * microphone (useControl, kept under key_use_control), any other value opens the help page.
 */
class RemoteServerClickListener(val activity: RemoteServerActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> activity.finish()
            // Each tap calls start with a new RemoteConnectionCallback.
            1 -> SocketServerHelper.start(RemoteConnectionCallback())
            2 -> {
                // The new value comes from PrompterHelper's in-memory flag, not from the switch,
                // and the switch, the flag and the stored preference are all set from it. For
                // example, a flag of false gives true for all three.
                val useControl = !PrompterHelper.useControl
                activity.binding.swControl.setSwSelect(useControl)
                PrompterHelper.useControl = useControl
                // Stores the choice under key_use_control so it can be read back later.
                SharePrefHelper.getInstance().putBoolean("key_use_control", useControl)
            }
            else -> activity.startActivity(
                WebViewActivity.newIntent(
                    activity,
                    ContextCompat.getString(activity, R.string.page_help_title),
                    ContextCompat.getString(activity, R.string.transmitter_receiver_help_url)
                )
            )
        }
    }
}
