package com.lordenia.liveabroad.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down in a TextView: the view's text at construction is the template, and mark in it is
 * replaced by the seconds left (a template without the mark shows the seconds alone).
 */
public class TextCountDownTimer extends CountDownTimer {
    private final TextView textView;
    private final String template;
    private final String mark;

    public TextCountDownTimer(long millisInFuture, long countDownInterval, TextView textView, String mark) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.template = textView.getText().toString();
        this.mark = mark;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String seconds = String.valueOf(millisUntilFinished / 1000);
        textView.setText(template.contains(mark) ? template.replace(mark, seconds) : seconds);
    }

    @Override
    public void onFinish() {
        textView.setText(template.contains(mark) ? template.replace(mark, "0") : "0");
    }
}
