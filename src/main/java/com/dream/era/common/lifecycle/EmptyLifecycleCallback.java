package com.dream.era.common.lifecycle;

/** App foreground/background callback; subclasses override what they need. */
public class EmptyLifecycleCallback {
    public void onEnterForeground() {
    }

    public void onEnterBackground() {
    }
}
