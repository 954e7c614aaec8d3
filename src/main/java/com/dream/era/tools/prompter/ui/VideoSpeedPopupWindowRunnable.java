/*
 * Implements Runnable, so an instance can be posted to a handler or view.
 */
package com.dream.era.tools.prompter.ui;

class VideoSpeedPopupWindowRunnable
    implements Runnable
{

    public void run() {
        throw null;
    }
}
