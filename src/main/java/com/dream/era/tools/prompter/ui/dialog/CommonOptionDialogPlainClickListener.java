/*
 * Plain View click listener for the common option dialog.
 */
package com.dream.era.tools.prompter.ui.dialog;

import android.view.View;

class CommonOptionDialogPlainClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Always fails with a NullPointerException
        throw null;
    }
}
