/*
 * Confirm dialog on BaseDialog that uses the dialog_confirm layout. initViews finds the four text
 * views and clears the title and message. It labels the buttons from CommonManager.config, falling
 * back to "confirm" and "cancel" when a text is null or empty. Both buttons only dismiss the
 * dialog: OK through a debouncing listener, cancel directly.
 */
package com.dream.era.common.base;

import android.app.Application;
import android.text.TextUtils;
import android.widget.TextView;

import com.dream.era.common.CommonConfig;
import com.dream.era.common.R;
import com.dream.era.common.manager.CommonManager;

/**
 * 主题：基本的提示弹框
 */
public class ConfirmDialog extends BaseDialog {
    public enum Style {
        COMMON, WHITE, CENTER
    }
    public TextView confirmButton;
    public TextView cancelButton;
    public TextView titleView;
    public TextView messageView;

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public final void initViews() {
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        titleView.setText(null);
        messageView.setText(null);

        Application context = CommonManager.application;
        // CommonManager.config must be set before the dialog is created, or the field reads below
        // throw NullPointerException.
        CommonConfig config = CommonManager.config;
        String defaultText = config.confirmText;
        String cancel = config.cancelText;

        // TextUtils.isEmpty treats null and "" alike, so either gives the fallback label.
        String confirmString = TextUtils.isEmpty(defaultText) ? "confirm" : defaultText;
        String cancelString = TextUtils.isEmpty(cancel) ? "cancel" : cancel;
        confirmButton.setText(confirmString);
        cancelButton.setText(cancelString);
    }

    @Override
    public final void initListeners() {
        // Runs after initViews, so both buttons are already found.
        confirmButton.setOnClickListener(new ConfirmDialogOkClickListener(this));
        cancelButton.setOnClickListener(new ConfirmDialogCancelClickListener(this));
    }

    @Override
    public final void initData() {

    }

    protected ConfirmDialog() {
        super(null);
    }
}
