/*
 * Copies each animated Float into one bar's height on the wave view and redraws it, so the
 * animator must produce Float values.
 */
package com.dream.era.tools.prompter.ui.view

import android.animation.ValueAnimator

class WaveBarUpdateListener(
    private val waveView: AudioWaveView,
    private val barIndex: Int
) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        waveView.barHeights[barIndex] = animation.animatedValue as Float
        waveView.invalidate()
    }

}
