/*
 * A ScrollView that decides during each gesture whether to take the touch stream. On the first
 * move that shifts along both axes, it locks onto the larger one. A horizontal lock returns false
 * so children keep the events; otherwise the ScrollView's default decision applies.
 */
package com.dream.era.tools.prompter.ui.view

import android.view.MotionEvent
import android.widget.ScrollView
import com.dream.era.common.utils.Logger
import kotlin.math.abs

@Deprecated("")
class XBMarkScrollView : ScrollView {

    companion object {
        /**
         * Only the sign of AXIS_NOT_INIT matters; a negative lockedAxis means no axis has been
         * chosen yet.
         */
        private const val AXIS_NOT_INIT = -1
        private const val AXIS_IS_X = 200
        private const val AXIS_IS_Y = 100
    }

    protected constructor() : super(null)

    private var lastX = 0.0f
    private var lastY = 0.0f
    private var lockedAxis = AXIS_NOT_INIT // 上手后，锁定水平还是竖直

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return super.onInterceptTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                Logger.d("XBMarkScrollView", "down")
                lockedAxis = AXIS_NOT_INIT // reset
            }
            MotionEvent.ACTION_MOVE -> {
                val h = abs(ev.x - lastX)
                val v = abs(ev.y - lastY)
                // A move with no change on one axis, say dx=5 and dy=0, locks nothing and falls
                // through to the default intercept.
                if (h == 0.0f || v == 0.0f) {
                    Logger.d("XBMarkScrollView", "move 没有距离，拦截")
                } else {
                    if (lockedAxis < 0) {
                        // Example: a move of dx=10 and dy=3 locks X for the rest of the gesture,
                        // until the next ACTION_DOWN.
                        lockedAxis = if (h > v) AXIS_IS_X else AXIS_IS_Y
                    }
                    if (lockedAxis == AXIS_IS_X) {
                        Logger.d("XBMarkScrollView", "move, 为横向滑动，不拦截，给子view")
                        lastX = ev.x
                        lastY = ev.y
                        return false
                    } else {
                        Logger.d("XBMarkScrollView", "move, 为竖向滑动，当前scrollView消耗")
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                Logger.d("XBMarkScrollView", "up")
            }
        }
        lastX = ev.x
        lastY = ev.y
        return super.onInterceptTouchEvent(ev)
    }
}
