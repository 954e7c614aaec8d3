/*
 * Measures how far the pointer has been dragged from the point where it went down, clamping each
 * axis to between zero and the screen size. The down event stores the raw start position, and move
 * events fall through to the same handling as up.
 */
package com.dream.era.tools.prompter.floatview;

import android.view.MotionEvent;
import android.view.View;

import com.dream.era.common.utils.UIUtils;

public class ScaleFloatViewTouchListener2 implements View.OnTouchListener {

    public interface IScaleCallback {

    }

    public int mStartX;

    public int mStartY;

    /**
     * Set by a move and cleared once that move is handled; an up without a pending move returns
     * early.
     */
    public boolean isMoving;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (v == null || event == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = (int) event.getRawX();
                mStartY = (int) event.getRawY();
                throw new NullPointerException();

            case MotionEvent.ACTION_MOVE:
                isMoving = true;
            case MotionEvent.ACTION_UP:
                if (!isMoving) {
                    return true;
                }
                isMoving = false;

                int offsetXUp = (int) event.getRawX() - mStartX;
                int offsetYUp = (int) event.getRawY() - mStartY;

                // Negative offsets become 0 and values beyond the screen become the screen size: a
                // drag of -30, 2000 on a 1080 by 1920 screen gives 0, 1920.
                int afterScaleX = offsetXUp < 0 ? 0 : offsetXUp;
                afterScaleX = afterScaleX > UIUtils.getScreenWidth(v.getContext()) ?
                        UIUtils.getScreenWidth(v.getContext()) : afterScaleX;
                int afterScaleY = offsetYUp < 0 ? 0 : offsetYUp;
                afterScaleY = afterScaleY > UIUtils.getScreenHeight(v.getContext()) ?
                        UIUtils.getScreenHeight(v.getContext()) : afterScaleY;

                throw new NullPointerException();
            default:
        }

        return true;
    }

}
