/*
 * Bottom drawer dialog for a BaseActivity, set up entirely in the constructor through
 * setupWindow(). It is laid out like BottomDialogBase: full width, content height, bottom gravity
 * and transparent background. It adds a full-screen flag and, from Android P, draws into the
 * display cutout under the system bars. It uses its own BottomFullDialogAnim and a deeper 0.66
 * dim.
 */
package com.dream.era.common.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dream.era.common.R;
import com.dream.era.tools.prompter.BaseActivity;

/**
 * 常规的抽屉布局
 */
public abstract class BottomFullDialogBase extends Dialog {
    public final Context activity;

    public abstract int getLayoutId();

    /**
     * The activity is kept as the context used to inflate the layout.
     */
    public BottomFullDialogBase(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        // setupWindow() runs during construction, so an override, and getLayoutId() within it,
        // runs before subclass fields are set.
        setupWindow();
    }

    public void setupWindow() {
        Window window = getWindow();
        // Must come before setContentView further down, which would otherwise make this request
        // throw.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // Only from Android P does the window draw into the cutout and content lay out under the
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Applied here before content is set; the attributes are fetched again and updated
            // after inflation.
            window.setAttributes(attributes);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Inflated with no parent, so the layout's root layout params are not used.
        setContentView(LayoutInflater.from(activity).inflate(getLayoutId(), null));

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams dialogAttributes = window.getAttributes();
        dialogAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogAttributes.windowAnimations = R.style.BottomFullDialogAnim;
        dialogAttributes.gravity = Gravity.BOTTOM;
        window.setAttributes(dialogAttributes);
        // 0.66 dims what lies behind to about one third brightness.
        window.setDimAmount(0.66f);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
