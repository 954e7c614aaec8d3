/*
 * Extends DebouncingOnClickListener and, in its doClick override, calls dismiss on the
 * SaveLoadingDialog passed to its constructor.
 */
package com.dream.era.tools.prompter.ui;

import android.view.View;

import com.dream.era.common.listener.DebouncingOnClickListener;

class SaveLoadingDialogCloseClickListener extends DebouncingOnClickListener
{

    public SaveLoadingDialogCloseClickListener(SaveLoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View v) {
        dialog.dismiss();
    }

    public final SaveLoadingDialog dialog;
}
