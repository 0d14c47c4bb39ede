package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class StartDialogPositiveListener implements DialogInterface.OnClickListener {

    private StartActivity activity;

    StartDialogPositiveListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Cancels the countdown first, so its onFinish cannot start another screen while the
        // market link opens.
        activity.countDownTimer.cancel();
        activity.toMarket(activity.versionUrl);
    }
}
