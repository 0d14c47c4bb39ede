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
        // update starts.
        activity.countDownTimer.cancel();
        StartActivity.startUpdate(activity, activity.versionUrl);
    }
}
