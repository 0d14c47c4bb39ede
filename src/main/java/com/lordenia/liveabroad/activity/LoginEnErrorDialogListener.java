/*
 * Click listener that LoginEnImCallback passes to its error dialog after a failed IM login. Its
 * onClick performs no action.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

/**
 * LoginActivityEn 中 登入失败空的透传callback
 */
final class LoginEnErrorDialogListener implements DialogInterface.OnClickListener {
    private LoginEnImCallback callback;

    LoginEnErrorDialogListener(LoginEnImCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
