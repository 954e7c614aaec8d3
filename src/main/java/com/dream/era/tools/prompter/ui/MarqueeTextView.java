/*
 * AppCompatTextView variant whose isFocused override reports true regardless of real focus, so
 * marquee text keeps scrolling even while another view holds focus. The public constructors only
 * forward to the superclass.
 */
package com.dream.era.tools.prompter.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 需要跑马灯文案的 TextView
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 跑马灯的内部实现需要 isFocused 为 true
     *
     * @return 一定为 true
     */
    @Override
    public final boolean isFocused() {
        return true;
    }

    protected MarqueeTextView() {
        super(null, null);
    }
}
