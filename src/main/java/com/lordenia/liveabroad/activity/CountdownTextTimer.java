/*
 * Counts down on a live screen: each tick writes the whole seconds left, such as "5S", into the
 * safe-time cover view, and at the end re-enables the current mic image and hides that cover.
 */
package com.lordenia.liveabroad.activity;

import android.os.CountDownTimer;
import android.view.View;

final class CountdownTextTimer extends CountDownTimer {
    private LiveV2Activity activity;

    CountdownTextTimer(LiveV2Activity activity, long millisInFuture, long countDownInterval) {
        // Ticks every countDownInterval ms.
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.safeTimeCoverView != null) {
            // Integer division drops the remainder, so 4999 ms left shows as 4S.
            activity.safeTimeCoverView.setText(String.format("%dS",
                    millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        // 计时结束的时候做的动作
        activity.currentMicImage.setEnabled(true);
        if (activity.safeTimeCoverView != null) {
            activity.safeTimeCoverView.setVisibility(View.GONE);
        }
    }
}
