/*
 * Dialog button listener for BaseActivity whose click handler is empty, so pressing the button
 * only gets the dialog's own default handling.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class BaseCancelListener implements DialogInterface.OnClickListener {

    private BaseActivity activity;

    BaseCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

    }
}
