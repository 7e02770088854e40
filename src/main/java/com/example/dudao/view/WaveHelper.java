/*
 * Drives a WaveView's wave shift with a linear ValueAnimator running from 0 to 1 each second and
 * repeating forever. WaveView turns the shift into a phase of 2π·shift, so each second the waves
 * move one full wave length. Nothing moves until start is called, and cancel stops the waves where
 * they are.
 */
package com.example.dudao.view;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/** Keeps the waves of a WaveView moving, one wave length a second, until cancelled. */
public class WaveHelper {
    private final WaveView waveView;
    private final ValueAnimator animator;

    public WaveHelper(final WaveView waveView) {
        this.waveView = waveView;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every animation frame sets a new shift, and the WaveView redraws itself from it.
                waveView.setWaveShiftRatio((Float) animation.getAnimatedValue());
            }
        });
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }

    /**
     * Passes the level straight to the view, where 0 is empty and 1 is full.
     */
    public void setWaterLevelRatio(float waterLevelRatio) {
        waveView.setWaterLevelRatio(waterLevelRatio);
    }
}
