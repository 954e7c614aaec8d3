/*
 * Touch listener that drags an overlay view by rewriting its WindowManager layout position, and
 * reports drag start, drag end and click to an ITouchListener. ACTION_DOWN records the finger's
 * raw screen point, the time and the view's current x and y. Each later move places the view at
 * that stored origin plus the finger's offset, clamped to the screen. ACTION_UP uses the dragging
 * flag and the elapsed time to choose between a click and a drag end, so a down must come before
 * any moves or the release.
 */
package com.dream.era.tools.prompter.floatview

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import com.dream.era.common.utils.UIUtils

class DragFloatViewTouchListener(private val view: View, private val layoutParams: WindowManager.LayoutParams,
                                 private val windowManager: WindowManager, private val listener: FloatViewTouchListener.ITouchListener) : View.OnTouchListener {
    private var dragging = false
    private var touching = false
    private var downRawX = 0
    private var downRawY = 0
    private var downTime = 0L
    private var downViewX = 0
    private var downViewY = 0

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX.toInt()
                downRawY = event.rawY.toInt()
                downTime = System.currentTimeMillis();
                touching = true
                downViewX = layoutParams.x
                downViewY = layoutParams.y
            }
            MotionEvent.ACTION_MOVE -> {
                // The offset is the sum of the x and y distances in raw pixels, so a jitter of 1
                // px in x and 0 in y is ignored, while 1 px in each direction passes.
                val absValue = Math.abs(downRawX - event.rawX) + Math.abs(downRawY - event.rawY)
                if (absValue < 2) {
                    // 距离太小，去掉事件
                    return touching
                }

                // onTouchStart fires once per drag, on the first move past the threshold.
                if (!dragging) {
                    listener.onTouchStart()
                }
                dragging = true
                val moveX = event.rawX.toInt() - downRawX
                val moveY = event.rawY.toInt() - downRawY
                // Positions come from the origin saved at down, not from the previous move, so
                // errors do not build up: down at raw x 100 with view x 50, then the finger at
                // 130, gives x 80.
                var newX = downViewX + moveX
                var newY = downViewY + moveY

                // 防止越界
                if (newX < 0) newX = 0
                // Clamped so the whole view stays on screen: with a width of 1080, a view of 200
                // and a proposed x of 950, x becomes 880.
                if (newX + view.width > UIUtils.getScreenWidth(v.context)) newX = UIUtils.getScreenWidth(v.context) - view.width
                if (newY < 0) newY = 0
                if (newY + view.height > UIUtils.getScreenHeight(v.context)) newY = UIUtils.getScreenHeight(v.context) - view.height
                layoutParams.x = newX;
                layoutParams.y = newY;

                windowManager.updateViewLayout(view, layoutParams)
            }
            MotionEvent.ACTION_UP -> {
                // A release within the tap timeout counts as a click even after a drag, and
                // dragging then stays true, so the next drag does not fire onTouchStart.
                if (!dragging || (System.currentTimeMillis() - downTime) < ViewConfiguration.getTapTimeout()) {
                    v.performClick()
                    listener.onClick()
                } else {
                    if (dragging) {
                        listener.onTouchEnd()
                    }
                    dragging = false
                }
            }
        }
        return touching
    }

    companion object
}
