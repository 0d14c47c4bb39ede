package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class StartCancelDialogListener implements DialogInterface.OnClickListener
{
    private StartActivity activity;
    StartCancelDialogListener(StartActivity activity){
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface ,int i){
        // Cancelling first stops the timer from ticking after startUpdate runs with versionUrl.
        this.activity.countDownTimer.cancel();
        StartActivity.startUpdate(this.activity,this.activity.versionUrl);
    }
}
