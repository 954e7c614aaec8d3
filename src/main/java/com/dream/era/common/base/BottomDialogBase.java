/*
 * Dialog base that sets itself up as a bottom sheet inside its constructor. It asks for no title,
 * inflates getLayoutId() and removes the decor padding. It then makes the window full width and
 * content height at the bottom, adds the BottomDialogAnim animation and a half dim, and leaves a
 * transparent background.
 */
package com.dream.era.common.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import com.dream.era.common.R;

public abstract class BottomDialogBase extends Dialog {
    public abstract int getLayoutId();

    public BottomDialogBase(Context context) {
        super(context);
        Window window = this.getWindow();
        // FEATURE_NO_TITLE must be requested before setContentView, or the call throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // getLayoutId() is called from the super constructor chain before subclass fields are set,
        // so it must not read them.
        int layoutId = this.getLayoutId();
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        this.setContentView(view);
        // Zero decor padding lets the content reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams dialogWindowAttr = window.getAttributes();
        dialogWindowAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindowAttr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindowAttr.windowAnimations = R.style.BottomDialogAnim;
        // Full width and content height at the bottom: a sheet.
        dialogWindowAttr.gravity = Gravity.BOTTOM;
        window.setAttributes(dialogWindowAttr);
        // 0.5 dims what lies behind to half brightness.
        window.setDimAmount(0.5F);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
