/*
 * Implements MediaPlayer.OnPreparedListener and has no fields of its own.
 */
package com.dream.era.tools.prompter.ui;

import android.media.MediaPlayer;

class XBSurfaceViewPreparedListener implements MediaPlayer.OnPreparedListener {

    public void onPrepared(MediaPlayer player) {
        throw null;
    }
}
