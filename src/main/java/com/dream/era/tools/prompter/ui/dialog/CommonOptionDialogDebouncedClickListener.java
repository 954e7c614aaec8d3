/*
 * Click listener built on the common debouncing listener base, overriding only its doClick hook.
 */
package com.dream.era.tools.prompter.ui.dialog;

import android.view.View;

import com.dream.era.common.listener.DebouncingOnClickListener;

class CommonOptionDialogDebouncedClickListener extends DebouncingOnClickListener {
    @Override
    public final void doClick(View view) {
        // Always fails with a NullPointerException
        throw null;
    }
}
