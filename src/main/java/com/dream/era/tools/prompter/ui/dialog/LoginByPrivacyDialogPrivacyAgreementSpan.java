/*
 * Clickable span over the privacy agreement name in the login privacy tip. A tap opens the privacy
 * page in WebViewActivity, and the span is drawn in blue without the usual underline.
 */
package com.dream.era.tools.prompter.ui.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dream.era.common.utils.UIUtils;
import com.dream.era.tools.prompter.R;
import com.dream.era.tools.prompter.webview.WebViewActivity;

class LoginByPrivacyDialogPrivacyAgreementSpan extends ClickableSpan {
    public final LoginByPrivacyDialog dialog;

    public LoginByPrivacyDialogPrivacyAgreementSpan(LoginByPrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog's context starts the web view. A tap leaves the dialog open, because
        // dismissal is left to the buttons.
        Context context = this.dialog.mContext;

        context.startActivity(WebViewActivity.newIntent(context, UIUtils.getString(R.string.privacy_agreement_title), UIUtils.getString(R.string.prompter_privacy_url)));
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // super applies the default link color and underline first, and the two lines after it
        // replace both.
        super.updateDrawState(ds);
        // -16776961 is 0xFF0000FF in ARGB, which is opaque blue, the same value as Color.BLUE.
        ds.setColor(-16776961);
        ds.setUnderlineText(false);
    }
}
