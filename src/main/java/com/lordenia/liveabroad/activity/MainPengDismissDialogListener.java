/*
 * Dialog button handler whose onClick takes no action, whichever dialog or button index triggers
 * it.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class MainPengDismissDialogListener implements DialogInterface.OnClickListener {
    private MainPengActivity activity;

    MainPengDismissDialogListener(MainPengActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
