/*
 * Click handler for the disagree button. It calls onCancel on the dialog's listener if one is set,
 * logs xb_no and dismisses; unlike agree, it stores nothing.
 */
package com.dream.era.tools.prompter.ui;

import android.view.View;

import com.dream.era.tools.prompter.utils.XBEventUtils;

class PrivacyDialogDisagreeClickListener
    implements android.view.View.OnClickListener
{

    public PrivacyDialogDisagreeClickListener(PrivacyDialog privacydialog) {
        dialog = privacydialog;
    }

    public void onClick(View v) {
        if(null != dialog.listener)
            dialog.listener.onCancel();
        XBEventUtils.logPrivacyDialog("xb_no");
        dialog.dismiss();
    }

    public final PrivacyDialog dialog;
}
