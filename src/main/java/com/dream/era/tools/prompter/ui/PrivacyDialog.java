/*
 * Presents a privacy consent dialog, built from the dialog_privacy layout, that the back key and
 * outside touches cannot cancel. initViews finds the message and button views, puts clickable
 * spans over the privacy and policy titles in the content string, tints the range between them and
 * logs a show event. initListeners reads the button fields that initViews sets, so initViews has
 * to run first. The buttons then report the user's choice to the listener.
 */
package com.dream.era.tools.prompter.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dream.era.common.base.BaseDialog;
import com.dream.era.common.listener.ICallback;
import com.dream.era.tools.prompter.R;
import com.dream.era.tools.prompter.utils.XBEventUtils;

/**
 * 隐私对话框
 */
public class PrivacyDialog extends BaseDialog {

    /**
     * 监听器
     */
    public final ICallback listener;

    /**
     * 信息 View
     */
    public TextView messageView;
    /**
     * 确认按钮
     */
    public TextView agreeButton;
    /**
     * 退出按钮
     */
    public TextView disagreeButton;

    public PrivacyDialog(Context context, ICallback listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void initViews() {
        findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        agreeButton = findViewById(R.id.tv_btn_positive);
        disagreeButton = findViewById(R.id.tv_btn_negative);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String privateString = mContext.getString(R.string.privacy_content_title);
        final int privateStart = privateString.indexOf(mContext.getString(R.string.privacy_title));
        // indexOf gives -1 when the title is missing from the content, and the span then starts at
        // 0. For example, content "Read the Privacy Policy" with title "Privacy" gives start 9 and
        // a span over 9 to 16.
        final int privateStart2 = privateStart >= 0 ? privateStart : 0;
        final int privateLen = mContext.getString(R.string.privacy_title).length();
        // An empty title would make a zero-width span, so the span always covers at least one
        // character.
        final int privateLen2 = privateLen != 0 ? privateLen : 1;

        final int policyIndex = privateString.indexOf(mContext.getString(R.string.policy_title));
        final int policyIndex2 = policyIndex >= 0 ? policyIndex : 0;
        final int policyLen = mContext.getString(R.string.policy_title).length();
        final int policyLen2 = policyLen != 0 ? policyLen : 1;

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        builder.append(privateString);
        builder.setSpan(new PrivacyDialogPrivacySpan(this), privateStart2, privateStart2 + privateLen2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new PrivacyDialogPolicySpan(this), policyIndex2, policyIndex2 + policyLen2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(builder);

        // The colour runs from the start of the privacy title to the end of the policy title, so
        // any text between the two titles is tinted too.
        builder.setSpan(new ForegroundColorSpan(
                        mContext.getResources().getColor(R.color.common_main_color)),
                privateStart2, policyIndex2 + policyLen2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets taps reach the ClickableSpans.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(builder);

        XBEventUtils.logPrivacyDialog("xb_show");
    }

    @Override
    public final void initListeners() {
        agreeButton.setOnClickListener(new PrivacyDialogAgreeClickListener(this));
        disagreeButton.setOnClickListener(new PrivacyDialogDisagreeClickListener(this));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_privacy;
    }
}
