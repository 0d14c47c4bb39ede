/*
 * Neutral-button listener for BaseActivity dialogs whose click handler is empty, so the button
 * only gets the dialog's default behaviour.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class BaseNeutralListener implements DialogInterface.OnClickListener {

    private BaseActivity activity;

    BaseNeutralListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

    }
}
