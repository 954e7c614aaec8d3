package com.dream.era.common.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import com.dream.era.common.R;

/**
 * getLayoutId is called from the constructor, before subclass fields are initialized, so it must
 * not depend on them.
 */
public abstract class BottomDialogBase extends Dialog {
    public abstract int getLayoutId();

    public BottomDialogBase(Context context) {
        super(context);
        Window window = this.getWindow();
        // 1 is FEATURE_NO_TITLE. It must be requested before setContentView, or the call throws.
        window.requestFeature(1);
        int layoutId = this.getLayoutId();
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        this.setContentView(view);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams dialogWindowAttr = window.getAttributes();
        dialogWindowAttr.width = -1;
        dialogWindowAttr.height = -2;
        dialogWindowAttr.windowAnimations = R.style.BottomDialogAnim;
        // 80 is Gravity.BOTTOM, width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, giving a
        // full-width sheet at the bottom.
        dialogWindowAttr.gravity = 80;
        window.setAttributes(dialogWindowAttr);
        window.setDimAmount(0.5F);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
