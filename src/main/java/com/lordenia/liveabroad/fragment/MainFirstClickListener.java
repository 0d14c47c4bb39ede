package com.lordenia.liveabroad.fragment;

import android.view.View;

/**
 * Any click on the bound view opens the VIP offer.
 */
final class MainFirstClickListener implements View.OnClickListener {
    private MainFirstFragment fragment;

    MainFirstClickListener(MainFirstFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        MainFirstFragment.openVip(fragment);
    }
}
