/*
 * Runs callback on the main thread at a fixed interval: a java.util.Timer thread only posts each
 * tick to the main looper. Start and stop are synchronized on the instance, and isRunning turns a
 * second start into a no-op. Stop cancels and drops both the timer and the task, so the next start
 * builds fresh ones.
 */
package com.dream.era.common.utils

import android.os.Handler
import android.os.Looper
import java.util.Timer
import java.util.TimerTask

/** Calls [callback] on the main thread every [intervalMillis] while started. */
class TimerTaskUtil {
    var intervalMillis: Long = 1000L
    var callback: (() -> Unit)? = null
    var timer: Timer? = null
    var timerTask: TimerTask? = null
    var isRunning: Boolean = false
    private val mainHandler = Handler(Looper.getMainLooper())

    @Synchronized
    fun startTimerTask() {
        if (isRunning) {
            return
        }
        val task = object : TimerTask() {
            override fun run() {
                mainHandler.post { callback?.invoke() }
            }
        }
        timerTask = task
        // The first tick comes after one interval, not at once: with the default 1000 ms the
        // callback first fires about a second after start, then once a second.
        timer = Timer().apply { schedule(task, intervalMillis, intervalMillis) }
        isRunning = true
    }

    @Synchronized
    fun stopTimerTask() {
        Logger.d("TimerTaskManager", "stopTimerTask() called")
        timer?.cancel()
        timer = null
        timerTask?.cancel()
        timerTask = null
        isRunning = false
    }

    interface ITimerTaskListener {
        fun onTick()
    }
}
