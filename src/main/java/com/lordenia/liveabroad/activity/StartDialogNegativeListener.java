package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class StartDialogNegativeListener implements DialogInterface.OnClickListener {

    private StartActivity activity;

    StartDialogNegativeListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // This does the same as the positive button: the countdown is cancelled and the update
        // starts.
        activity.countDownTimer.cancel();
        StartActivity.startUpdate(activity, activity.versionUrl);
    }
}
