package com.lordenia.liveabroad.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Disables the send-code button for 60 seconds and shows the seconds left on it; then restores its
 * text and enables it again.
 */
public class ButtonCountdownTimer extends CountDownTimer {
    private final Activity activity;
    private final Button button;
    private final CharSequence text;

    public ButtonCountdownTimer(Activity activity, Button button) {
        super(60000L, 1000L);
        this.activity = activity;
        this.button = button;
        this.text = button.getText();
        button.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!activity.isFinishing()) {
            button.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
