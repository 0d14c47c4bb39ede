package com.lordenia.liveabroad.adapter;

import android.view.View;

/**
 * A tap on a label chip: tells the adapter's listener the chip's position, when one is set.
 */
final class WealthClickListener implements View.OnClickListener {
    private UserInfoWealthAdapter adapter;
    private int position;

    WealthClickListener(UserInfoWealthAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
