/*
 * Click listener that LoginEmailImCallback passes to its error dialog after a failed IM login. Its
 * onClick performs no action.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

/**
 * LoginbyEmailActivity 中登入失败空的透传callback
 */
final class LoginEmailErrorDialogListener implements DialogInterface.OnClickListener {
    private LoginEmailImCallback callback;

    LoginEmailErrorDialogListener(LoginEmailImCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
