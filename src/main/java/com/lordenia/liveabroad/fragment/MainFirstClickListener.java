package com.lordenia.liveabroad.fragment;

import android.view.View;

/**
 * Any click on the bound view refreshes the tabs.
 */
final class MainFirstClickListener implements View.OnClickListener {
    private MainFirstFragment fragment;

    MainFirstClickListener(MainFirstFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        fragment.refreshTabs();
    }
}
