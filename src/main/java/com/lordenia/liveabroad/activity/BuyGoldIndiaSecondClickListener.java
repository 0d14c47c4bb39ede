/*
 * Second debounced click listener for BuyGoldIndiaActivity; it also passes the clicked view to
 * onViewClicked. DebouncingOnClickListener ignores repeat clicks until the main thread has handled
 * the current one, so fast taps are not delivered twice.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BuyGoldIndiaSecondClickListener extends DebouncingOnClickListener {
    private BuyGoldIndiaActivity_ViewBinding binding;
    private BuyGoldIndiaActivity activity;

    BuyGoldIndiaSecondClickListener(BuyGoldIndiaActivity_ViewBinding binding, BuyGoldIndiaActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onViewClicked(view);
    }
}
