package com.dream.era.tools.prompter.ui;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 需要跑马灯文案的 TextView
 */
public class MarqueeTextView extends AppCompatTextView {

    /**
     * 跑马灯的内部实现需要 isFocused 为 true
     *
     * @return 一定为 true
     */
    @Override
    public final boolean isFocused() {
        return true;
    }

    /**
     * Not public, so only this package or subclasses can create one.
     */
    protected MarqueeTextView() {
        super(null, null);
    }
}
