/*
 * Click listener for the expired-account dialog. It opens LoginActivity when AppStatus.logLevel is
 * 2 and LoginActivityEn for any other value, using the MainActivity held by the UserStatusListener
 * that created it.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordenia.liveabroad.application.AppStatus;

/**
 * MainActivity 中账号过期后重新登入的透传callback
 */
final class ReloginDialogListener implements DialogInterface.OnClickListener {
    private UserStatusListener callback;

    ReloginDialogListener(UserStatusListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppStatus.logLevel == 2) {
            callback.activity.startActivity(new Intent(callback.activity, LoginActivity.class));
        } else {
            callback.activity.startActivity(new Intent(callback.activity, LoginActivityEn.class));
        }
    }
}
