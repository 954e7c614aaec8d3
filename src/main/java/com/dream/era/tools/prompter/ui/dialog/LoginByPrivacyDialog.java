/*
 * Modal dialog that asks the user to accept the user and privacy agreements before logging in.
 * initViews builds a tip in which both agreement names are tappable spans that open them in a web
 * view. initListeners wires confirm and cancel to the caller's callback. Each button notifies the
 * callback when it is non-null and then dismisses the dialog.
 */
package com.dream.era.tools.prompter.ui.dialog;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.dream.era.common.base.BaseDialog;
import com.dream.era.common.listener.ICallback;
import com.dream.era.tools.prompter.R;
import com.dream.era.tools.prompter.ui.activity.LoginActivity;

public class LoginByPrivacyDialog extends BaseDialog {

    /**
     * This may be null; both button listeners check it before calling and still dismiss the dialog
     * either way.
     */
    public final ICallback callback;
    public TextView confirmButton;
    public TextView cancelButton;

    public LoginByPrivacyDialog(LoginActivity activity, ICallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_login_by_privacy;
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initListeners() {
        // The buttons are assigned in initViews, so the base dialog must call that method first,
        // or these calls hit null fields.
        confirmButton.setOnClickListener(new LoginByPrivacyDialogConfirmClickListener(this));
        cancelButton.setOnClickListener(new LoginByPrivacyDialogCancelClickListener(this));
    }

    @Override
    public final void initViews() {

        TextView textView = findViewById(R.id.tv_tip);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.cancel_button);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // With both flags off, back presses and outside taps cannot close the dialog, so only
        // confirm or cancel can close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        String service = mContext.getString(R.string.prompter_user_agreement);
        String privacy = mContext.getString(R.string.prompter_privacy_agreement);

        // Both names are substituted into one formatted string, so their positions are found
        // afterwards with indexOf on the final text.
        String fullText = mContext.getString(R.string.login_by_privacy, service, privacy);
        SpannableString spannableString = new SpannableString(fullText);

        // Make both agreement names in the tip clickable
        int serviceStart = fullText.indexOf(service);
        spannableString.setSpan(new LoginByPrivacyDialogUserAgreementSpan(this), serviceStart, serviceStart + service.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int privacyStart = fullText.indexOf(privacy);
        spannableString.setSpan(new LoginByPrivacyDialogPrivacyAgreementSpan(this), privacyStart, privacyStart + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans, so the
        // agreement links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
