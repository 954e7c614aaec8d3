/*
 * Forwards the dialog's cancel click, with its dialog and button id, to a
 * PermissionDialogClickListener. The field type shows that PermissionDialogClickListener is a
 * DialogInterface.OnClickListener.
 */
package com.dream.era.tools.prompter.permission;

import android.content.DialogInterface;

import com.dream.era.tools.prompter.ui.activity.PermissionDialogClickListener;

class PermissionManagerEmptyActivityCancelClickListener implements DialogInterface.OnClickListener {
    public final DialogInterface.OnClickListener listener;

    public PermissionManagerEmptyActivityCancelClickListener(final PermissionDialogClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The listener must be non-null, since it is called without a check.
        listener.onClick(dialog, which);
    }
}
