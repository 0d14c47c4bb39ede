/*
 * Dialog button handler whose onClick does nothing, so pressing the button only triggers the
 * platform's default closing of the alert.
 */
package com.lordenia.liveabroad.dialog;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
    private SetUserDialog dialog;

    NoopClickListener(SetUserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

    }
}
