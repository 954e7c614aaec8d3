/*
 * Handles clicks on the remote client screen: 0 finishes it, 1 hands the click to the activity's
 * doClick, and any other value opens WebViewActivity with the remote title and URL.
 */
package com.dream.era.tools.prompter.ui.activity

import android.view.View
import androidx.core.content.ContextCompat
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.webview.WebViewActivity

/**
 * 视图点击监听器统一处理类
 */
class RemoteClientClickListener(
    val activity: RemoteClientActivity,
    val caseIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> {
                activity.finish()
            }

            1 -> {
                activity.doClick()
            }

            else -> {
                // The strings are read through ContextCompat with the activity as context, unlike
                // the other listeners, which use UIUtils.
                activity.startActivity(
                    WebViewActivity.newIntent(
                        activity,
                        ContextCompat.getString(activity, R.string.h5_title_remote),
                        ContextCompat.getString(activity, R.string.h5_url_remote)
                    )
                )
            }
        }
    }
}
