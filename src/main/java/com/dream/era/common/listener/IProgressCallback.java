package com.dream.era.common.listener;

/** Listener of a ProgressDialog: the result toast, and the cancel button (default: nothing). */
public interface IProgressCallback {
    void showResultToast();

    default void onCancel() {
    }
}
