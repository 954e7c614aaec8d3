/*
 * Handles clicks on the prompter guide: 0 finishes the activity and returns. Any other value opens
 * WebViewActivity with the privacy tips title and the privacy URL, both taken from string
 * resources.
 */
package com.dream.era.tools.prompter.ui.activity

import android.view.View
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.webview.WebViewActivity

/**
 * 视图点击监听器统一处理类
 */
class PrompterGuideClickListener(
    val activity: PrompterGuideActivity,
    val caseIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> {
                activity.finish()
                return
            }

            else -> {
                // This branch does not finish the guide, so it stays open underneath the web page.
                activity.startActivity(
                    WebViewActivity.newIntent(
                        activity,
                        UIUtils.getString(R.string.prompter_guid_privacy_tips),
                        UIUtils.getString(R.string.prompter_guid_url_privacy_url)
                    )
                )
            }
        }
    }
}
