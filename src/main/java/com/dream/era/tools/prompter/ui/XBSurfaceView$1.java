package com.dream.era.tools.prompter.ui;

import android.media.MediaPlayer;

class XBSurfaceView$1 implements MediaPlayer.OnPreparedListener {

    /**
     * Runs when the player reports it is prepared.
     */
    public void onPrepared(MediaPlayer player) {
    	player.getVideoWidth();
        throw null;
    }
}
