/*
 * Dismisses the AddResultFloatView overlay when a touch lands outside its window, and otherwise
 * only logs the touch coordinates.
 */
package com.dream.era.tools.prompter.floatview;

import android.view.MotionEvent;
import android.view.View;

import com.dream.era.common.utils.Logger;

class AddResultFloatViewOutsideTouchListener implements View.OnTouchListener {
    public final AddResultFloatView owner;

    public AddResultFloatViewOutsideTouchListener(AddResultFloatView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // ACTION_OUTSIDE arrives because the window was added with FLAG_WATCH_OUTSIDE_TOUCH, and
        // returning true marks the event consumed.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            Logger.info("AddResultFloatView", "addMenuView() is outside");
            owner.removeFloatView();
            return true;
        }
        Logger.info("AddResultFloatView", "x:" + event.getX());
        Logger.info("AddResultFloatView", "y:" + event.getY());
        // Returning false leaves touches inside the view to normal handling.
        return false;
    }
}
