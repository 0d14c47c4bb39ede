/*
 * Cancel button handler for a dialog shown from InviteActivity; its onClick body is empty, so
 * pressing cancel does nothing here.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class InviteDialogCancelListener implements DialogInterface.OnClickListener {
    private InviteActivity activity;

    InviteDialogCancelListener(InviteActivity viteActivity) {
        activity = viteActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
