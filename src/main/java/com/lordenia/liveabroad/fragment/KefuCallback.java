package com.lordenia.liveabroad.fragment;

import android.content.DialogInterface;

/**
 * OK of the customer-service contact dialog: the dialog only shows the contacts, so the press
 * does nothing beyond closing it.
 */
final class KefuCallback implements DialogInterface.OnClickListener {
    private MainPersonFragment fragment;

    KefuCallback(MainPersonFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
