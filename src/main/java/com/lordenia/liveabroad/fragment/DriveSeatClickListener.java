/*
 * Holds one DriveSeatFragment and passes it to the static purchase method on every click; the
 * clicked view is ignored.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

/**
 * Sends the buy button to the fragment's purchase.
 */
final class DriveSeatClickListener implements View.OnClickListener {
    private DriveSeatFragment fragment;

    DriveSeatClickListener(DriveSeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        DriveSeatFragment.purchase(this.fragment);
    }

}
