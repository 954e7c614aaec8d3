/*
 * Starts device vibration for a given length through one shared instance, cancelling any vibration
 * already running before starting the new one.
 */
package com.dream.era.tools.prompter.floatview;

import android.content.Context;
import android.os.Vibrator;

import com.dream.era.common.utils.Logger;
import com.dream.era.tools.prompter.app.XBApplication;

public class VibrateManager {

    private static final String TAG = "VibrateManager";

    public volatile boolean isVibrating;

    public Vibrator vibrator;

    // 用于存放单例对象的内部静态类
    public static class Singleton {
        /**
         * The holder class is initialised on the first call to getInstance, so the JVM creates
         * this instance lazily and exactly once.
         */
        public static final VibrateManager instance = new VibrateManager();
    }

    // 获取单例的方法
    public static VibrateManager getInstance() {
        return Singleton.instance;
    }

    public final synchronized void startVibrate(final long durationMs) {
        Logger.info(TAG, "startVibrate() on call; durationMs = " + durationMs + "; mIsVibrate = " + isVibrating);
        if (vibrator == null) {
            // The Vibrator is fetched on first use from the application instance, which must
            // already exist; the method lock keeps two first calls from racing here.
            vibrator = (Vibrator)XBApplication.instance.getSystemService(Context.VIBRATOR_SERVICE);
        }

        vibrator.cancel();
        vibrator.vibrate(durationMs);
        isVibrating = true;
    }
}
