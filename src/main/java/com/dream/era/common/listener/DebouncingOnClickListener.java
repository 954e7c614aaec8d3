package com.dream.era.common.listener;

import android.view.View;

/**
 * Click listener that drops further clicks (on any view using it) until the current one has been
 * handled and the main thread has run the posted re-enable, so a double tap acts once.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
    static boolean enabled = true;
    private static final Runnable ENABLE_AGAIN = () -> enabled = true;

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
