/*
 * Runnable that AddResultFloatView posts with a delay; when it fires, it removes that view's
 * overlay.
 */
package com.dream.era.tools.prompter.floatview;

class AddResultFloatViewAutoRemoveRunnable implements Runnable {
    public final AddResultFloatView owner;

    public AddResultFloatViewAutoRemoveRunnable(AddResultFloatView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.removeFloatView();
    }
}
