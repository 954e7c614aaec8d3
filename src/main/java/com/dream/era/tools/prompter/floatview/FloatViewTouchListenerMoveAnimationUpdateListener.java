/*
 * Update listener that reads each animated x value as an Integer, then reaches throw null.
 */
package com.dream.era.tools.prompter.floatview;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Receives each x value animated by startMoveAnimation.
 */
class FloatViewTouchListenerMoveAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FloatViewTouchListener owner;
    /**
     * The view argument is not stored; only owner is kept.
     */
    public FloatViewTouchListenerMoveAnimationUpdateListener(FloatViewTouchListener owner, View view) {
        this.owner = owner;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The unboxing cast needs an int-valued animator, such as one from ValueAnimator.ofInt, or
        // it throws ClassCastException.
        int animatedValue = (Integer) animator.getAnimatedValue();
        throw null;
    }
}
