package com.lordenia.liveabroad.common2;

import android.os.CountDownTimer;

final class HeartbeatTimer extends CountDownTimer {
    private EmqChatManager owner;

    HeartbeatTimer(EmqChatManager owner, long millisInFuture, long countDownInterval) {
        // Ticks come every countDownInterval ms.
        // onFinish is empty, so beats stop once millisInFuture runs out.
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    final public void onTick(long millisUntilFinished) {
        String heartbeatTag = owner.buildMessage(1010);
        owner.sendRaw(heartbeatTag);
    }

    @Override
    final public void onFinish() {

    }
}
