package com.lordenia.liveabroad.liveimsdk;

import android.os.CountDownTimer;

import com.bingoshow.msapp.R;

/**
 * Rings for a call that is not answered in time. When it runs out, the call ends as if refuse
 * were pressed: the calling side cancels its invite and closes, the called side refuses.
 * Accepting the call, or its signalling, cancels the timer first.
 */
final class RingTimeoutTimer extends CountDownTimer {
    private CallV2Activity activity;

    RingTimeoutTimer(CallV2Activity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        activity.onClick(activity.findViewById(R.id.refuseLay));
    }
}
