package com.dream.era.common.base;

import android.view.View;

class ConfirmDialog$2 implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public ConfirmDialog$2(ConfirmDialog dialog_) {
        dialog = dialog_;
    }

    /**
     * Not debounced, so each repeated tap calls dismiss again.
     */
    @Override
    public final void onClick(View view) {
        int defaultId = ConfirmDialog.DEFAULT_ID;
        dialog.dismiss();
    }
}
