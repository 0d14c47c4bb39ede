/*
 * Dialog click listener for MainFragment that takes no action for any button, whatever the which
 * value.
 */
package com.lordenia.liveabroad.fragment;

import android.content.DialogInterface;

final class MainNoopDialogListener implements DialogInterface.OnClickListener {
    private MainFragment fragment;

    MainNoopDialogListener(MainFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
