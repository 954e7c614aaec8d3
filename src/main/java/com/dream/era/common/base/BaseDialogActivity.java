/*
 * Base activity that shows its content as a dialog over a full-screen, transparent window.
 * onCreate loads a shared container layout and places the frame fl_dialog_content by getStyle().
 * It then inflates the subclass layout into that frame and calls initListeners before initViews.
 * When cancelOnTouchOutside is set, a touch outside the frame leads to closeDialog(), which by
 * default calls finish(). finish() removes the task and suppresses the exit animation. Every
 * activity started from here opens in a new task.
 */
package com.dream.era.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.dream.era.common.R;
import com.dream.era.common.language.MultiLanguages;
import com.dream.era.common.lifecycle.NoViewActivity;
import com.dream.era.common.utils.Logger;
import com.dream.era.common.utils.UIUtils;

import java.lang.ref.WeakReference;

public abstract class BaseDialogActivity extends FragmentActivity implements NoViewActivity {
    /**
     * Set to true in the constructor and final, so onBackPressed always passes through to super.
     */
    public final boolean backPressEnabled;
    /**
     * False by default; subclasses set it to make outside touches close the screen.
     */
    public boolean cancelOnTouchOutside;
    public FrameLayout contentLayout;
    /**
     * Becomes true either in finish(), when not already finishing, or in onDestroy.
     */
    public boolean finishCalled;

    public abstract void initViews();

    public abstract void initListeners();

    public abstract int getLayoutResId();

    /**
     * Defaults to CENTER; override to place the content at the top or bottom.
     */
    public Style getStyle() {
        return Style.CENTER;
    }

    public BaseDialogActivity() {
        super();
        this.backPressEnabled = true;
        this.finishCalled = false;
    }

    public static enum Style {
        TOP,
        CENTER,
        BOTTOM;

        private Style() {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Timing starts before super.onCreate so the logged total covers the whole setup.
        long startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        try {
            this.setContentView(R.layout.activity_base_dialog);
        } catch (RuntimeException e) {
            String errorMessage = e.getMessage();
            Logger.error("BaseDialogActivity", errorMessage);
            this.finish();
            return;
        }

        Window window = this.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // The bar colors set below need FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. LAYOUT_STABLE with
            // LAYOUT_FULLSCREEN lets content draw under the status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            int navigationBarColor = UIUtils.getColor(R.color.transparent);
            window.setNavigationBarColor(navigationBarColor);
            // Colour 0 is fully transparent.
            window.setStatusBarColor(0);
        }

        // Zero for both resources disables the enter animation.
        this.overridePendingTransition(0, 0);
        this.contentLayout = (FrameLayout) this.findViewById(R.id.fl_dialog_content);
        // The cast assumes the frame's parent in activity_base_dialog is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams();
        // TOP adds no rule.
        if (this.getStyle() != Style.TOP) {
            if (this.getStyle() == Style.CENTER) {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            } else if (this.getStyle() == Style.BOTTOM) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
        }

        // Setting the params again applies the added rule to the frame.
        this.contentLayout.setLayoutParams(layoutParams);
        int layoutResId = this.getLayoutResId();
        long inflateStartTime = System.currentTimeMillis();
        // A resource id of 0 or less leaves the frame empty.
        if (layoutResId > 0) {
            LayoutInflater.from(this).inflate(layoutResId, this.contentLayout);
        }
        long inflateCostTime = System.currentTimeMillis() - inflateStartTime;
        // initListeners runs before initViews, so it must not depend on views that only initViews
        // looks up.
        this.initListeners();
        this.initViews();
        new WeakReference<>(this);
        long onCreateCostTime = System.currentTimeMillis() - startTime;
        Logger.info("BaseDialogActivity", "onCreateCostTime= " + onCreateCostTime + ", inflateCostTime= " + inflateCostTime);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.cancelOnTouchOutside) {
            boolean outside = false;
            // Only ACTION_DOWN is hit-tested. The content bounds are grown by the touch slop
            // on every side: with left 100 and slop 8, x 92 still counts as inside.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Logger.info("BaseDialogActivity", "mLayoutContent left:" + contentLayout.getLeft() + ", right: " + contentLayout.getRight() + ", top: " + contentLayout.getTop() +
                ", bottom: " + contentLayout.getBottom());
                int x = (int) event.getX();
                int y = (int) event.getY();
                Logger.info("BaseDialogActivity", "x: " + x + ", y: " + y);
                int touchSlop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
                // 计算内容布局的矩形区域
                int left = contentLayout.getLeft() - touchSlop;
                int top = contentLayout.getTop() - touchSlop;
                int right = contentLayout.getRight() + touchSlop;
                int bottom = contentLayout.getBottom() + touchSlop;
                if (x < -touchSlop || y < -touchSlop || x < left || x > right || y < top || y > bottom) {
                    outside = true;
                }
            }

            // ACTION_OUTSIDE also counts as outside. Every other event goes to default
            // handling.
            if (!outside && event.getAction() != MotionEvent.ACTION_OUTSIDE) {
                return super.onTouchEvent(event);
            }

            // closeDialog() runs and the event is consumed only when the window has a decor view. Otherwise
            // default handling applies.
            if (this.getWindow() != null && this.getWindow().peekDecorView() != null) {
                closeDialog();
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Closing from a touch outside; subclasses may ask first.
     */
    public void closeDialog() {
        // Default close is a plain finish().
        finish();
    }

    @Override
    public final void finish() {
        // Marks finishCalled only on the first call, before the system begins finishing.
        if (!this.isFinishing()) {
            this.finishCalled = true;
        }

        // finishAndRemoveTask also drops the task, which suits screens started with
        // FLAG_ACTIVITY_NEW_TASK.
        this.finishAndRemoveTask();
        // Zero transitions suppress the exit animation.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The base context is wrapped before super sees it, so resource lookups go through the
        // wrapped context.
        super.attachBaseContext(MultiLanguages.attach(newBase));
    }

    /**
     * Every start gets FLAG_ACTIVITY_NEW_TASK added to the caller's flags.
     */
    @Override
    public final void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent);
    }

    @Override
    public final void onBackPressed() {
        if (this.backPressEnabled) {
            super.onBackPressed();
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // After destruction finishCalled is always true, whatever path ended the activity.
        if (!this.finishCalled) {
            this.finishCalled = true;
        }
    }
}
