/*
 * Handles the privacy dialog's cancel button. It reports cancel to the dialog's callback when one
 * is set and always dismisses the dialog.
 */
package com.dream.era.tools.prompter.ui.dialog;

import android.view.View;

import com.dream.era.common.listener.ICallback;

class LoginByPrivacyDialogCancelClickListener implements View.OnClickListener {
    public final LoginByPrivacyDialog dialog;

    public LoginByPrivacyDialogCancelClickListener(LoginByPrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ICallback callback = this.dialog.callback;
        if (callback != null) {
            callback.onCancel();
        }

        // The dismissal runs even with a null callback, so cancel always closes the non-cancelable
        // dialog.
        this.dialog.dismiss();
    }
}
