/*
 * Touch listener for a floating toast view. An ACTION_OUTSIDE event is logged and then reaches
 * throw null, while touches inside are logged with their coordinates and return false.
 */
package com.dream.era.tools.prompter.floatview;

import android.view.MotionEvent;
import android.view.View;

import com.dream.era.common.utils.Logger;

class CommonToastFloatViewOutsideTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Android delivers ACTION_OUTSIDE only to windows added with FLAG_WATCH_OUTSIDE_TOUCH.
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            Logger.info("CommonToastFloatView", "addMenuView() is outside");
            throw null;
        } else {
            // Touches inside the view are logged and not consumed.
            Logger.info("CommonToastFloatView", "x:" + motionEvent.getX());
            Logger.info("CommonToastFloatView", "y:" + motionEvent.getY());
            return false;
        }
    }
}
