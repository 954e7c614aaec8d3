/*
 * Dialog base that builds its content in onCreate. It inflates getLayoutId() with the context
 * passed to the constructor, clears the window background, and then calls initViews, initListeners
 * and initData in that order. Subclasses fill in only the hooks they need.
 */
package com.dream.era.common.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseDialog extends Dialog {
    public final Context mContext;
    public abstract int getLayoutId();

    public void initViews() {
    }

    public void initListeners() {
    }

    public void initData() {
    }

    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context ctx = this.mContext;
        int layoutId = this.getLayoutId();
        View view = LayoutInflater.from(ctx).inflate(layoutId, null);
        this.setContentView(view);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Hook order matters: listeners set in initListeners can use views looked up in initViews.
        this.initViews();
        this.initListeners();
        this.initData();
    }
}
