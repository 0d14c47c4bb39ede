/*
 * Debounced click listener that hands the clicked view to BuyGoldIndnActivity.onViewClicked.
 * DebouncingOnClickListener drops further clicks until the main thread has handled the current
 * one, so rapid taps reach the activity once.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BuyGoldIndnClickListener extends DebouncingOnClickListener {
    private BuyGoldIndnActivity_ViewBinding binding;
    private BuyGoldIndnActivity activity;

    BuyGoldIndnClickListener(BuyGoldIndnActivity_ViewBinding binding, BuyGoldIndnActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onViewClicked(view);
    }
}
