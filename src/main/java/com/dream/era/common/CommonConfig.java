package com.dream.era.common;

/** Texts the common dialogs show on their buttons; empty falls back to the dialog's default. */
public class CommonConfig {
    public String confirmText;
    public String cancelText;
}
