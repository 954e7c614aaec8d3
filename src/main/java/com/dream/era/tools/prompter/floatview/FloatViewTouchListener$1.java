package com.dream.era.tools.prompter.floatview;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Receives each x value animated by startMoveAnimation.
 */
class FloatViewTouchListener$1 implements ValueAnimator.AnimatorUpdateListener {
    public final FloatViewTouchListener owner;
    public FloatViewTouchListener$1(FloatViewTouchListener owner, View view) {
        this.owner = owner;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int animatedValue = (Integer) animator.getAnimatedValue();
        throw null;
    }
}
