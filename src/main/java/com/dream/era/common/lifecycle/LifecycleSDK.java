/*
 * Counts started activities across the whole application and turns each move of that count between
 * zero and one into foreground or background calls to every registered callback. registerCallback
 * both stores the callback and, when it first sees CommonManager.application set, hooks a Counter
 * onto that application, so the application must be set before a registration for counting to
 * begin. Iterating the copy-on-write list walks a snapshot, so a callback added during a
 * notification is not called by the loop already running.
 */
package com.dream.era.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dream.era.common.manager.CommonManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells registered callbacks when the app goes to the foreground (first started activity) and to
 * the background (last started activity stopped).
 */
public class LifecycleSDK {
    private static final List<EmptyLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
    private static Application registeredOn;
    private static int startedCount;

    public static synchronized void registerCallback(EmptyLifecycleCallback callback) {
        callbacks.add(callback);
        Application application = CommonManager.application;
        // Comparing with registeredOn keeps one Counter per application: later registrations with
        // the same application only add to the list, while a different application resets the
        // count to zero and gets its own Counter.
        if (application != null && registeredOn != application) {
            registeredOn = application;
            startedCount = 0;
            application.registerActivityLifecycleCallbacks(new Counter());
        }
    }

    static class Counter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // The post-increment tests the old value: the first started activity moves the count
            // from 0 to 1 and fires onEnterForeground once, while a second activity starting on
            // top (1 to 2) fires nothing.
            if (startedCount++ == 0) {
                for (EmptyLifecycleCallback callback : callbacks) {
                    callback.onEnterForeground();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The guard keeps the count from going below zero on a stop whose start was never
            // counted, such as an activity started before the Counter was registered; only the
            // step from 1 to 0 fires onEnterBackground.
            if (startedCount > 0 && --startedCount == 0) {
                for (EmptyLifecycleCallback callback : callbacks) {
                    callback.onEnterBackground();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
