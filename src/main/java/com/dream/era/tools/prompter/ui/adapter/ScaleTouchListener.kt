/*
 * Shrinks or grows an image while a finger is down, then forwards each touch to a layout. The
 * image animates to the given scale on press and back to 1.0 on release or cancel. The layout's
 * onTouchEvent result is returned, so its click handling still runs.
 */
package com.dream.era.tools.prompter.ui.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

class ScaleTouchListener(
    private val scale: Float,
    private val duration: Long,
    private val view: ImageView,
    private val viewOn: LinearLayout
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A null event throws here.
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> view.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(duration)
                .start()

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> view.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(duration)
                .start()
        }
        return viewOn.onTouchEvent(event)
    }
}
