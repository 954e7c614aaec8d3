/*
 * Handles the privacy dialog's confirm button. It reports confirm to the dialog's callback when
 * one is set and always dismisses the dialog.
 */
package com.dream.era.tools.prompter.ui.dialog;

import android.view.View;

import com.dream.era.common.listener.ICallback;

class LoginByPrivacyDialogConfirmClickListener implements View.OnClickListener {
    public final LoginByPrivacyDialog dialog;

    public LoginByPrivacyDialogConfirmClickListener(LoginByPrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ICallback callback = this.dialog.callback;
        if (callback != null) {
            callback.onConfirm();
        }

        // The dismissal runs even with a null callback, so confirm always closes the
        // non-cancelable dialog.
        this.dialog.dismiss();
    }
}
