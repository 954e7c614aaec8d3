/*
 * Loading dialog built from the dialog_loading_message layout. initData finds the message and
 * close views, stops the back key and outside touches from cancelling the dialog, and wires the
 * close button. show and dismiss call the superclass first and log afterwards.
 */
package com.dream.era.tools.prompter.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.dream.era.common.base.BaseDialog;
import com.dream.era.common.utils.Logger;
import com.dream.era.tools.prompter.R;

/**
 * Loading 窗口
 */
public class SaveLoadingDialog extends BaseDialog {

    /**
     * 信息 View
     */
    public TextView messageView;
    public TextView closeButton;

    protected SaveLoadingDialog() {
        super(null);
    }

    @Override
    public final void initData() {
        // The views are looked up here rather than in a constructor, so both fields stay null
        // until initData runs.
        messageView = findViewById(R.id.tv_loading_message);
        closeButton = findViewById(R.id.tv_btn_close);

        CharSequence msg = null;
        if (!TextUtils.isEmpty(msg)) {
            messageView.setText(msg);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The close button goes through SaveLoadingDialogCloseClickListener, which calls dismiss().
        closeButton.setOnClickListener(new SaveLoadingDialogCloseClickListener(this));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_loading_message;
    }

    @Override
    public void show() {
        super.show();
        Logger.info("SaveLoadingDialog", "show() called;");

    }

    @Override
    public void dismiss() {
        super.dismiss();
        Logger.info("SaveLoadingDialog", "dismiss() called;");

        throw null;
    }
}
