package com.lordenia.liveabroad.fragment;

import android.content.DialogInterface;

/**
 * Cancel only closes the permission dialog; no action is taken.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    private BaseFragment fragment;

    CancelClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
