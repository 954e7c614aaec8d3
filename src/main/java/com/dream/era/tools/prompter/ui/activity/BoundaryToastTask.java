/*
 * Shows a boundary toast: a negative index gives the "already the first line" message, and any
 * other value gives the "already the last line" message.
 */
package com.dream.era.tools.prompter.ui.activity;

import com.dream.era.common.utils.UIUtils;

public final class BoundaryToastTask implements Runnable {
    public final int index;

    public BoundaryToastTask(int index) {
        this.index = index;
    }

    @Override
    public final void run() {
        if (index < 0) {
            UIUtils.showToast("已经是第一个台词了");
        } else {
            UIUtils.showToast("已经是最后一个台词了");
        }
    }
}
