/*
 * Click listener that LoginImCallback passes to its login-error dialog. Its onClick performs no
 * action.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

/**
 * LoginActivity 中 登入失败空的透传callback
 */
final class EmptyLoginDialogListener implements DialogInterface.OnClickListener {
    private LoginImCallback callback;

    EmptyLoginDialogListener(LoginImCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
