package com.lordenia.liveabroad.presenter;

import android.os.CountDownTimer;

/**
 * Each tick, about every 10 seconds until millisInFuture runs out, polls the PK scores (6036) of the
 * room for the anchor in type. onFinish does nothing.
 */
final class PkCountdownTimer extends CountDownTimer {
    private PkPresenter owner;
    private String roomId;
    private int type;

    // Ticks every countDownInterval ms.
    PkCountdownTimer(PkPresenter owner, long millisInFuture, long countDownInterval, String roomId, int type) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.roomId = roomId;
        this.type = type;
    }

    public final void onFinish() {}

    public final void onTick(long millisUntilFinished) { PkPresenter.loadMaltLiveData(owner, roomId, type); }
}
