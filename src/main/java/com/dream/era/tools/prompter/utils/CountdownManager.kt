/*
 * Shows a full-screen countdown over a container view, then runs a callback. show() clears any
 * earlier run, adds a white overlay with one large centered number, and starts a one-second timer
 * whose ticks update the number and restart a shrink animation. reset() is the shared teardown for
 * a new run and for the finish. The container is held weakly, so a collected container turns
 * show() into a no-op.
 */
package com.dream.era.tools.prompter.utils

import android.animation.ValueAnimator
import android.os.CountDownTimer
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dream.era.tools.prompter.R
import java.lang.ref.WeakReference

class CountdownManager(
    private val containerRef: WeakReference<View>
) {

    private var overlayView: FrameLayout? = null
    private var countdownText: TextView? = null
    private var countDownTimer: CountDownTimer? = null
    private var scaleAnimator: ValueAnimator? = null

    fun show(seconds: Int, onFinished: () -> Unit) {
        // 防止重复启动
        reset()

        // Returns before building anything if the container is gone, leaving the state that
        // reset() just cleared.
        val context = containerRef.get()?.context ?: return

        // 创建全屏覆盖层
        overlayView = object : FrameLayout(context) {
            // Consuming every touch keeps taps from reaching the views under the overlay while the
            // countdown runs.
            override fun onTouchEvent(event: MotionEvent?): Boolean {
                return true // 拦截所有触摸事件
            }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            setBackgroundColor(
                ContextCompat.getColor(context, R.color.white)
            )
        }

        // 创建居中数字
        countdownText = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.CENTER

            textSize = 200f   // 超大字号
            setTextColor(
                ContextCompat.getColor(context, R.color.countdown_overlay_bg)
            )
            text = seconds.toString()
        }

        overlayView?.addView(countdownText)

        // 添加到容器
        (containerRef.get() as? ViewGroup)?.addView(overlayView)

        // 启动倒计时
        var remaining = seconds

        // With seconds = 3 the timer runs 3000 ms in 1000 ms steps, and each tick shows remaining
        // before decrementing it, so the number counts down from 3.
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000L) {

            override fun onTick(millisUntilFinished: Long) {
                countdownText?.text = remaining.toString()
                pulse()
                remaining--
            }

            override fun onFinish() {
                // Tearing down before the callback means the overlay is already removed, and a
                // show() started from the callback is not undone afterwards.
                reset()
                onFinished()
            }
        }.start()

        pulse()
    }

    /**
     * Cancels the previous animation and restores full scale, then shrinks the number to 20% over
     * 900 ms, ending before the next 1000 ms tick.
     */
    private fun pulse() {
        scaleAnimator?.cancel()

        countdownText?.apply {
            scaleX = 1f
            scaleY = 1f
        }

        scaleAnimator = ValueAnimator.ofFloat(1f, 0.2f).apply {
            duration = 900L
            addUpdateListener {
                val value = it.animatedValue as Float
                countdownText?.scaleX = value
                countdownText?.scaleY = value
            }
            start()
        }
    }

    fun reset() {
        countDownTimer?.cancel()
        scaleAnimator?.cancel()

        (containerRef.get() as? ViewGroup)?.let { parent ->
            overlayView?.let { parent.removeView(it) }
        }

        overlayView = null
        countdownText = null
        countDownTimer = null
        scaleAnimator = null
    }
}
