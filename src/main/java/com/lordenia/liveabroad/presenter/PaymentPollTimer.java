/*
 * Drives order status polling: every tick calls the presenter's checkOrderStatus.
 * PaymentPresenter2 builds it with a total of Long.MAX_VALUE and a 10-second interval, so it keeps
 * ticking until cancelled and onFinish has nothing to do.
 */
package com.lordenia.liveabroad.presenter;

import android.os.CountDownTimer;

/**
 * payment poll timer
 */
final class PaymentPollTimer extends CountDownTimer {
    private PaymentPresenter2 presenter;

    PaymentPollTimer(PaymentPresenter2 presenter1, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        presenter = presenter1;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        presenter.checkOrderStatus();
    }

    @Override
    public final void onFinish() {
    }
}
