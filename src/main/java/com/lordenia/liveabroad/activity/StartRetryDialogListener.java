/*
 * Retry handler for a StartActivity dialog. Any button reruns checkLoginOrJump.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class StartRetryDialogListener implements DialogInterface.OnClickListener{
    private StartActivity activity;

    StartRetryDialogListener(StartActivity activity){
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface,int i){
        this.activity.checkLoginOrJump();
    }
}
