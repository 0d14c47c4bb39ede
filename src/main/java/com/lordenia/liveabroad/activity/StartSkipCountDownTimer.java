/*
 * Drives the start screen's skip countdown and shows the seconds left. When time runs out, it
 * makes the label a clickable jump action. It then navigates on if the IM login already succeeded,
 * and calls goToLogin when timeUp is set.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.os.CountDownTimer;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.userinfo.UserSexActivity;
import com.lordenia.liveabroad.application.AppStatus;

final class StartSkipCountDownTimer extends CountDownTimer {

    private StartActivity activity;

    public StartSkipCountDownTimer(StartActivity activity, long millisInFuture, long countDownInterval) {
        // Ticks every countDownInterval ms.
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public final void onTick(long l) {
        activity.lastCountdown = l;
        // Integer division rounds down: with 2999 ms left, the label shows 2 followed by the
        // second text.
        activity.timeText.setText((l / 1000) + activity.getString(R.string.second));
    }

    @Override
    public final void onFinish() {
        activity.timeText.setClickable(true);
        activity.timeText.setText(activity.getString(R.string.to_jump));

        // resumed is set by StartImLoginCallback when the login finished before the countdown.
        if (activity.resumed) {
            if (AppStatus.getInstance().getUserSession().getIsInfo() == 2) {
                activity.startActivity(new Intent(activity, UserSexActivity.class));
            } else {
                activity.startActivity(new Intent(activity, MainActivity.class).putExtras(activity.getIntent()));
            }
            activity.finish();
        }

        if (activity.timeUp) {
            activity.goToLogin();
        }
    }
}
