/*
 * Dismisses the ConfirmDialog from doClick, which it overrides instead of onClick; when doClick
 * runs is decided by the DebouncingOnClickListener base.
 */
package com.dream.era.common.base;

import android.view.View;

import com.dream.era.common.listener.DebouncingOnClickListener;

class ConfirmDialogOkClickListener extends DebouncingOnClickListener {
    public final ConfirmDialog dialog;

    public ConfirmDialogOkClickListener(ConfirmDialog dialog_) {
        super();
        dialog = dialog_;
    }

    @Override
    public final void doClick(View view) {
        dialog.dismiss();
    }
}
