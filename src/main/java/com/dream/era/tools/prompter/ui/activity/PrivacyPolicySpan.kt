/*
 * Clickable span for the privacy-policy link in the login prompt. A tap opens WebViewActivity with
 * the policy title and address taken from string resources.
 */
package com.dream.era.tools.prompter.ui.activity

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.webview.WebViewActivity

class PrivacyPolicySpan(private val activity: LoginActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        val title: String = UIUtils.getString(R.string.privacy_policy_title)
        val url: String = UIUtils.getString(R.string.privacyUrl)
        activity.startActivity(WebViewActivity.newIntent(activity, title, url))
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base link style is applied first and then overridden here, so only the colour and
        // underline change: the link is drawn blue with no underline.
        super.updateDrawState(ds)
        ds.setColor(Color.BLUE) // Set the color of the clickable span
        ds.setUnderlineText(false) // Remove underline
    }
}
