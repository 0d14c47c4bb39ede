/*
 * Drives a WaveView with two endless ValueAnimators whose update listeners write straight into the
 * view's setters. One sweeps the wave shift and the other swings the amplitude ratio back and
 * forth. start() builds fresh animators each time and cancel() stops and drops them, so the two
 * calls can alternate freely.
 */
package com.lordenia.liveabroad.common.view;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Runs a WaveView's animation: the waves move sideways and swell while started, until cancel().
 */
public class WaveHelper {
    private final WaveView waveView;
    private ValueAnimator shiftAnimator;
    private ValueAnimator amplitudeAnimator;

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
    }

    public void start() {
        // Cancelling first means a second start replaces the running animators instead of leaving
        // the old ones writing to the view too.
        cancel();
        shiftAnimator = ValueAnimator.ofFloat(0f, 1f);
        shiftAnimator.setDuration(1000);
        shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Linear with infinite repeat jumps from 1 back to 0; WaveView's phase is 2π times the
        // shift, so 1 and 0 draw the same wave and the loop is seamless.
        shiftAnimator.setInterpolator(new LinearInterpolator());
        shiftAnimator.addUpdateListener(animation -> waveView.setWaveShiftRatio((float) animation.getAnimatedValue()));
        amplitudeAnimator = ValueAnimator.ofFloat(0.02f, 0.08f);
        amplitudeAnimator.setDuration(2000);
        amplitudeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE runs 0.02 up to 0.08 in 2 s and back down in the next 2 s, a 4 s swell.
        amplitudeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnimator.addUpdateListener(animation -> waveView.setAmplitudeRatio((float) animation.getAnimatedValue()));
        shiftAnimator.start();
        amplitudeAnimator.start();
    }

    public void cancel() {
        // The null checks let cancel() run before any start() or twice in a row.
        if (shiftAnimator != null) {
            shiftAnimator.cancel();
            shiftAnimator = null;
        }
        if (amplitudeAnimator != null) {
            amplitudeAnimator.cancel();
            amplitudeAnimator = null;
        }
    }
}
