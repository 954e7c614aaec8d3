/*
 * Resizes a floating window while the user drags a handle view. On the down event it records the
 * raw pointer position and the window's current size and position. Each move event then recomputes
 * the size from that snapshot plus the total drag offset, so nothing builds up between events. The
 * corner that stays fixed depends on rotation, and the size is clamped to the minimum width and
 * height fields and to the screen. The result goes into both the window's layout params and the
 * content view's params before updateViewLayout and the callback run. The view, window, params and
 * callback fields must be set before the first touch.
 */
package com.dream.era.tools.prompter.floatview;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dream.era.common.utils.UIUtils;

public class ScaleFloatViewTouchListener implements View.OnTouchListener {

    /**
     * Called after every move event that reaches the rotation switch, including one with an
     * unrecognised rotation.
     */
    public interface IScaleCallback {

        void onScaleFinished();

    }

    /**
     * Its layout params must be LinearLayout.LayoutParams or the casts below fail; it is resized
     * together with the window on every move.
     */
    public RelativeLayout contentView;

    public WindowManager windowManager;

    public View floatView;

    /**
     * Params of floatView inside windowManager: they are read on down as the start snapshot and
     * changed in place on every move.
     */
    public WindowManager.LayoutParams layoutParams;

    public IScaleCallback callback;

    // 旋转角度：0、90、180、270
    public int rotation;

    /**
     * Raw screen coordinates of the pointer at the down event; every drag offset is measured from
     * here.
     */
    public int touchDownX, touchDownY;

    /**
     * Window size and position captured at the down event; each move recomputes from these rather
     * than from the previous move.
     */
    public int startWidth, startHeight, startLeft, startTop;

    /**
     * Set by a move event and cleared as soon as that move is handled, so only move events ever
     * resize.
     */
    public boolean isMoving;

    // 缩放时的最小宽高
    public int width, height;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returns false for missing input so the event is not consumed.
        if (v == null || event == null) {
            return false;
        }

        final int action = event.getAction();
        // Locals shadowing the minimum-size fields; they start at the minimum and end up holding
        // the clamped result.
        int width, height;
        LinearLayout.LayoutParams lp = null;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();

                startWidth = this.layoutParams.width;
                startHeight = this.layoutParams.height;
                startLeft = this.layoutParams.x;
                startTop = this.layoutParams.y;

                break;

            case MotionEvent.ACTION_MOVE:
                // No break: a move falls through and is handled as a resize at once.
                isMoving = true;

            case MotionEvent.ACTION_UP:
                // An up with no pending move returns here; because each move clears the flag,
                // lifting the finger never triggers another resize.
                if (!isMoving) {
                    return true;
                }
                isMoving = false;

                width = this.width;
                height = this.height;
                switch (this.rotation) {
                    case 0:
                        int offsetXUp = (int) event.getRawX() - touchDownX;
                        int offsetYUp = (int) event.getRawY() - touchDownY;

                        // Rotation 0 keeps the top-left corner fixed: dragging right or down grows
                        // the window.
                        int afterScaleX = this.startWidth + offsetXUp;
                        int afterScaleY = this.startHeight + offsetYUp;

                        width = afterScaleX < width ? width : afterScaleX;
                        // The minimum is applied first and the screen-edge cap second, so the cap
                        // wins: with startLeft 900 on a 1080-pixel-wide screen the width cannot
                        // exceed 180, even with a minimum of 200.
                        width = width > UIUtils.getScreenWidth(v.getContext()) - startLeft ? UIUtils.getScreenWidth(v.getContext()) - startLeft : width;
                        height = afterScaleY < height ? height : afterScaleY;
                        height = height > UIUtils.getScreenHeight(v.getContext()) - startTop ? UIUtils.getScreenHeight(v.getContext()) - startTop : height;

                        this.layoutParams.width = width;
                        this.layoutParams.height = height;

                        lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                        lp.width = width;
                        lp.height = height;
                        contentView.setLayoutParams(lp);

                        // The window changes on screen only through updateViewLayout; changing
                        // layoutParams alone has no visible effect.
                        this.windowManager.updateViewLayout(floatView, this.layoutParams);
                        break;

                    case 90:
                        offsetXUp = (int) event.getRawX() - touchDownX;
                        offsetYUp = (int) event.getRawY() - touchDownY;

                        // Rotation 90 keeps the right edge fixed: dragging left grows the width
                        // and dragging down grows the height.
                        afterScaleX = this.startWidth - offsetXUp;
                        afterScaleY = this.startHeight + offsetYUp;

                        width = afterScaleX < width ? width : afterScaleX;
                        int[] locationOnScreenX = new int[2];
                        // The right edge is taken from the view's current on-screen position and
                        // width, not from the down snapshot. Capping the width at that edge keeps
                        // x at zero or above, and x is then set so the right edge stays put.
                        floatView.getLocationOnScreen(locationOnScreenX);
                        int windowLeft = locationOnScreenX[0];
                        int realViewRight = windowLeft + floatView.getWidth();
                        width = width > realViewRight ? realViewRight : width;
                        this.layoutParams.x = realViewRight - width;

                        height = afterScaleY < height ? height : afterScaleY;
                        height = height > UIUtils.getScreenHeight(v.getContext()) - startTop ? UIUtils.getScreenHeight(v.getContext()) - startTop : height;

                        this.layoutParams.width = width;
                        this.layoutParams.height = height;

                        lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                        // The content view's width and height are swapped relative to the window,
                        // and the margins shift it by half the difference so both centres
                        // coincide. A 200 by 400 window gives 400 by 200 content with marginStart
                        // -100 and topMargin 100, spanning -100..300 across and 100..300 down.
                        lp.width = height;
                        lp.height = width;
                        lp.setMarginStart(-(height - width) / 2);
                        lp.topMargin = -(lp.getMarginStart());
                        contentView.setLayoutParams(lp);

                        this.windowManager.updateViewLayout(floatView, this.layoutParams);
                        break;

                    case 180:
                        offsetXUp = (int) event.getRawX() - touchDownX;
                        offsetYUp = (int) event.getRawY() - touchDownY;

                        // Dragging up and left grows the window while its bottom-right corner stays put.
                        afterScaleX = this.startWidth - offsetXUp;
                        afterScaleY = this.startHeight - offsetYUp;

                        width = afterScaleX < width ? width : afterScaleX;
                        // These caps keep x and y at zero or above: with startLeft 100 and
                        // startWidth 300 the width tops out at 400, giving x 0.
                        width = width > startLeft + startWidth ? startLeft + startWidth : width;
                        height = afterScaleY < height ? height : afterScaleY;
                        height = height > startTop + startHeight ? startTop + startHeight : height;
                        this.layoutParams.x = startLeft + startWidth - width;
                        this.layoutParams.y = startTop + startHeight - height;

                        this.layoutParams.width = width;
                        this.layoutParams.height = height;

                        lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                        lp.width = width;
                        lp.height = height;
                        contentView.setLayoutParams(lp);

                        this.windowManager.updateViewLayout(floatView, this.layoutParams);
                        break;

                    case 270:
                        offsetXUp = (int) event.getRawX() - touchDownX;
                        offsetYUp = (int) event.getRawY() - touchDownY;

                        afterScaleX = this.startWidth + offsetXUp;
                        // Rotation 270 keeps the bottom edge fixed: dragging right grows the width
                        // and dragging up grows the height.
                        afterScaleY = this.startHeight - offsetYUp;

                        width = afterScaleX < width ? width : afterScaleX;
                        width = width > UIUtils.getScreenWidth(v.getContext()) - startLeft ? UIUtils.getScreenWidth(v.getContext()) - startLeft : width;
                        height = afterScaleY < height ? height : afterScaleY;
                        int[] locationOnScreen = new int[2];
                        floatView.getLocationOnScreen(locationOnScreen);
                        int windowTop = locationOnScreen[1];
                        // The bottom edge is the view's on-screen top plus its height, minus the
                        // status bar height, and it serves as the y base. Capping the height there
                        // keeps y at zero or above, mirroring the right-edge handling for rotation
                        // 90.
                        int realViewBottom = windowTop + floatView.getHeight() - UIUtils.getStatusBarHeight(floatView.getContext());
                        height = height > realViewBottom ?realViewBottom : height;
                        this.layoutParams.y = realViewBottom - height;

                        this.layoutParams.width = width;
                        this.layoutParams.height = height;

                        lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                        lp.width = height;
                        lp.height = width;
                        // Same swap and centring margins as rotation 90.
                        lp.setMarginStart(-(height - width) / 2);
                        lp.topMargin = -(lp.getMarginStart());
                        contentView.setLayoutParams(lp);

                        this.windowManager.updateViewLayout(floatView, this.layoutParams);
                        break;
                    // Any other rotation leaves the window unchanged, yet the callback below still
                    // runs.
                    default:
                }

                // Runs after every handled move, not only at the end of the gesture.
                this.callback.onScaleFinished();
                break;
            default:
                // Other actions, such as cancel, are consumed without changing the window.
                return true;
        }

        return true;
    }

}
