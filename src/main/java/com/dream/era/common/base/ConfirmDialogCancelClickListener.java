/*
 * Dismisses the ConfirmDialog on every click of the cancel button, with no debounce.
 */
package com.dream.era.common.base;

import android.view.View;

class ConfirmDialogCancelClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public ConfirmDialogCancelClickListener(ConfirmDialog dialog_) {
        dialog = dialog_;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
