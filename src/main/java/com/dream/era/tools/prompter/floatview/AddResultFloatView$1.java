package com.dream.era.tools.prompter.floatview;

/**
 * Timer task for the two-second removal. It does no harm if the view is already gone.
 */
class AddResultFloatView$1 implements Runnable {
    public final AddResultFloatView owner;

    public AddResultFloatView$1(AddResultFloatView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.removeFloatView();
    }
}
