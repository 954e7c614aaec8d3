/*
 * Declares a callback with a single method, onDismiss, that takes no arguments and returns
 * nothing.
 */
package com.dream.era.tools.prompter.floatview;

public interface IAddFloatViewCallback {
    void onDismiss();
}
