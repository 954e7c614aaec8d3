/*
 * Clickable span over the policy title in the privacy message. A tap opens WebViewActivity with
 * the policy title and the terms_of_service string. The dialog's context is cast to Activity, so a
 * non-Activity context throws ClassCastException here.
 */
package com.dream.era.tools.prompter.ui;

import android.app.Activity;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dream.era.common.utils.UIUtils;
import com.dream.era.tools.prompter.R;
import com.dream.era.tools.prompter.webview.WebViewActivity;

class PrivacyDialogPolicySpan extends ClickableSpan
{

    public PrivacyDialogPolicySpan(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        Context context = dialog.mContext;
        context.startActivity(WebViewActivity.newIntent((Activity) context,
                UIUtils.getString(R.string.policy_title),
                UIUtils.getString(R.string.terms_of_service)));
    }

    public final PrivacyDialog dialog;
}
