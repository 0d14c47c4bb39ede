/*
 * Drives MainActivity's fate-match countdown. Each tick reveals the timer view if it is gone,
 * shows the time left as minutes and seconds, and posts a FateMatchEvent of type 3 with the whole
 * seconds left. On finish it posts type 2 with 0.
 */
package com.lordenia.liveabroad.activity;

import android.os.CountDownTimer;
import android.view.View;

import com.lordenia.liveabroad.entityBus.FateMatchEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * MainActivity中 倒计时广播的透传module
 */
final class FateMatchCountDownTimer extends CountDownTimer {
    private MainActivity activity;


    FateMatchCountDownTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        // Ticks every countDownInterval ms.
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.timerView.getVisibility() == View.GONE) {
            activity.timerView.setVisibility(View.VISIBLE);
        }
        // Seconds are truncated and padded: 9500 ms shows "00:09", 75000 ms shows "01:15".
        long seconds = millisUntilFinished / 1000;
        activity.timerView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        // The event carries the same truncated seconds as the text, so 9500 ms posts 9.
        EventBus.getDefault().post(new FateMatchEvent(3, (int) (millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        EventBus.getDefault().post(new FateMatchEvent(2, 0));
    }
}
