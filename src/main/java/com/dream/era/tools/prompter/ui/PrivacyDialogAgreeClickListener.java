/*
 * Click handler for the agree button. It saves key_privacy_agree as true, calls onConfirm on the
 * dialog's listener when one is set, logs xb_ok, then dismisses the dialog.
 */
package com.dream.era.tools.prompter.ui;

import android.view.View;

import com.dream.era.common.SharePrefHelper;
import com.dream.era.tools.prompter.utils.XBEventUtils;

class PrivacyDialogAgreeClickListener
    implements android.view.View.OnClickListener
{

    public PrivacyDialogAgreeClickListener(PrivacyDialog privacydialog) {
        dialog = privacydialog;
    }

    public void onClick(View v) {
        SharePrefHelper.getInstance().putBoolean("key_privacy_agree", true);
        if(null != dialog.listener)
            dialog.listener.onConfirm();
        XBEventUtils.logPrivacyDialog("xb_ok");
        dialog.dismiss();
    }

    public final PrivacyDialog dialog;
}
