/*
 * A Runnable whose run reaches throw null and so raises NullPointerException.
 */
package com.dream.era.tools.prompter.floatview;

class CommonToastFloatViewRunnable implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
