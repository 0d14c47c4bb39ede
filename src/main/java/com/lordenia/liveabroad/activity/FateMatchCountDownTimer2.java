/*
 * Counts down the lock on MainPengActivity's match button, writing the seconds left into its label
 * on each tick and enabling the button again when time runs out.
 */
package com.lordenia.liveabroad.activity;

import android.os.CountDownTimer;

import com.bingoshow.msapp.R;

final class FateMatchCountDownTimer2 extends CountDownTimer {
    private MainPengFateMatchCallback callback;

    // Counts down millisInFuture in countDownInterval steps (60 seconds in 1-second steps from its caller).
    FateMatchCountDownTimer2(MainPengFateMatchCallback okGoCallback, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.callback = okGoCallback;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates the milliseconds, so 59,400 ms left shows the start_match
        // text followed by (59).
        this.callback.activity.btMatch.setText(this.callback.activity.getString(R.string.start_match) + "(" + (millisUntilFinished / 1000) + ")");
    }

    @Override
    public final void onFinish() {
        // Only the enabled state changes here, so the label keeps the text written by the last
        // tick.
        this.callback.activity.btMatch.setEnabled(true);
    }
}
