/*
 * Dialog button listener whose onClick does nothing, so pressing that button only leaves the
 * dialog to its own dismiss handling.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    private BaseTakePhotoActivity activity;

    NoOpDialogClickListener(BaseTakePhotoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
