package com.lordenia.liveabroad.presenter;

import android.os.CountDownTimer;

/**
 * Each tick, about every 10 seconds until millisInFuture runs out, polls the arena scores (6037) of
 * the room for the anchor in type. onFinish does nothing.
 */
final class PkCountdownRefreshTimer extends CountDownTimer {
    private PkPresenter owner;
    private String roomId;
    private int type;

    // Ticks every countDownInterval ms.
    PkCountdownRefreshTimer(PkPresenter owner, long millisInFuture, long countDownInterval, String roomId, int type) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.roomId = roomId;
        this.type = type;
    }

    public final void onFinish() {}

    public final void onTick(long millisUntilFinished) {
        PkPresenter.loadArenaLiveData(owner, roomId, type);
    }
}
