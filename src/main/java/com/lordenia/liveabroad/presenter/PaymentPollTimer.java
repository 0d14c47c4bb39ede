package com.lordenia.liveabroad.presenter;

import android.os.CountDownTimer;

/**
 * payment poll timer
 */
final class PaymentPollTimer extends CountDownTimer {
    private PaymentPresenter2 presenter;

    PaymentPollTimer(PaymentPresenter2 presenter1, long millisInFuture, long countDownInterval) {
        super(Long.MAX_VALUE, 10000);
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
