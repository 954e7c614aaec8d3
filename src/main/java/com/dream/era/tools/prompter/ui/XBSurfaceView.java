/*
 * SurfaceView that also acts as MediaPlayer error, completion and size-change listener,
 * SurfaceHolder callback and timer-tick listener. It keeps a play speed and one
 * OnVideoPlayingListener. MediaPlayer completion and size-change callbacks are relayed to that
 * listener. setPlaySpeed ignores non-positive speeds and repeats of the current speed.
 */
package com.dream.era.tools.prompter.ui;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dream.era.common.utils.Logger;
import com.dream.era.common.utils.TimerTaskUtil;

public class XBSurfaceView extends SurfaceView implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, TimerTaskUtil.ITimerTaskListener {
    /**
     * Starts at the float default of 0, a value setPlaySpeed never stores because it accepts only
     * positive speeds.
     */
    public float playSpeed;
    public OnVideoPlayingListener playingListener;

    protected XBSurfaceView() {
        super(null);
    }

    public float getPlaySpeed() {
        return this.playSpeed;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion is skipped when no playingListener is set.
        if (playingListener != null) {
            playingListener.onPlaybackCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int other) {
        throw null;
    }

    @Override
    public void onTick() {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int arg2, int arg3) {
        // The width and height arguments are not passed on, so the listener gets only a bare
        // notification.
        if (playingListener != null) {
            playingListener.onVideoSizeChanged();
        }
    }

    /**
     * Passing null removes the listener; after that, size changes and completion skip it.
     */
    public void setOnVideoPlayingListener(OnVideoPlayingListener listener) {
        playingListener = listener;
    }

    public void setPlaySpeed(float speed) {
        // The negated form also rejects NaN, because every comparison with NaN is false. So 0, -1
        // and NaN are ignored, while 1.5 passes.
        if (!(speed <= 0)) {
            // Uses exact float equality, so setting 1.0 twice returns here on the second call and
            // leaves the state unchanged.
            if (playSpeed == speed) {
                return;
            }
            playSpeed = speed;
            try {
                throw null;
            } catch (Throwable e) {
                Logger.infoWithThrowable("XBSurfaceView", e.getLocalizedMessage(), e);
            }
        }
    }

    public void setUrl(String url) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            throw null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        throw null;
    }

    /**
     * Callbacks that XBSurfaceView relays from MediaPlayer: playback completion and a video size
     * change.
     */
    public interface OnVideoPlayingListener {
        void onPlaybackCompleted();

        void onVideoSizeChanged();
    }
}
