package com.dream.era.common.listener;

/** Answer of a two-button dialog. */
public interface ICallback {
    void onConfirm();

    void onCancel();
}
