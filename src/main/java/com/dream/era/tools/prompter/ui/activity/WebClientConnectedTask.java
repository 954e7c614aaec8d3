/*
 * Runnable that only logs the web client's connection flag under the RemoteMasterActivity tag. It
 * changes no state.
 */
package com.dream.era.tools.prompter.ui.activity;

import com.dream.era.common.utils.Logger;

public final class WebClientConnectedTask implements Runnable {
    public final boolean connected;

    public WebClientConnectedTask(boolean connected) {
        this.connected = connected;
    }

    @Override
    public final void run() {
        Logger.d("RemoteMasterActivity", "Web client connected: " + connected);
    }
}
