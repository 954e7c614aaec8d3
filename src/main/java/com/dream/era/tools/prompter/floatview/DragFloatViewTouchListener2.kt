/*
 * Touch listener that records the press point and time on ACTION_DOWN and filters out tiny moves
 * like the draggable listener, but it moves no view and reports to no callback.
 */
package com.dream.era.tools.prompter.floatview

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * 按下、拖动、点击与拖动结束都会抛出 NullPointerException
 */
class DragFloatViewTouchListener2 : View.OnTouchListener {
    private var dragging = false
    private var touching = false
    private var downRawX = 0
    private var downRawY = 0
    private var downTime = 0L

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX.toInt()
                downRawY = event.rawY.toInt()
                downTime = System.currentTimeMillis();
                touching = true
                throw NullPointerException()
            }
            MotionEvent.ACTION_MOVE -> {
                val absValue = Math.abs(downRawX - event.rawX) + Math.abs(downRawY - event.rawY)
                // Moves whose summed x and y distance is under 2 raw pixels return early without
                // throwing.
                if (absValue < 2) {
                    // 距离太小，去掉事件
                    return touching
                }

                if (dragging) {
                    dragging = true
                    event.rawX
                    event.rawY
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            MotionEvent.ACTION_UP -> {
                // dragging is only assigned inside a block that already needs it to be true, so it
                // stays false and every release takes this branch, calling performClick before
                // throwing.
                if (!dragging || (System.currentTimeMillis() - downTime) < ViewConfiguration.getTapTimeout()) {
                    v.performClick()
                    throw NullPointerException()
                }
                if (dragging) {
                    throw NullPointerException()
                }
                dragging = false
            }
        }
        return touching
    }

    companion object
}
