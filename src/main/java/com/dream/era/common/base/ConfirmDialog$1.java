package com.dream.era.common.base;

import android.view.View;

import com.dream.era.common.listener.DebouncingOnClickListener;

class ConfirmDialog$1 extends DebouncingOnClickListener {
    public final ConfirmDialog dialog;

    public ConfirmDialog$1(ConfirmDialog dialog_) {
        super();
        dialog = dialog_;
    }

    /**
     * The parent class debounces this click, and the click only dismisses the dialog.
     */
    @Override
    public final void doClick(View view) {
        int defaultId = ConfirmDialog.DEFAULT_ID;
        dialog.dismiss();
    }
}
