package com.dream.era.tools.xbcamera.fragments

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Forwards touches to the gesture detector; [action] tells the photo and video screens apart,
 * both of which are handled the same way.
 */
class GestureTouchListener(val gestureDetector: GestureDetector, val action: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        // Returns the inverse of the detector's result, so a recognised gesture leaves the touch
        // unconsumed; a null event throws.
        return !gestureDetector.onTouchEvent(event!!)
    }
}
