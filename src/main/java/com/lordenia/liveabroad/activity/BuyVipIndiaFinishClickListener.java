package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click binding that passes the clicked view to BuyVipIndiaActivity.onViewClicked, which
 * picks the action by view.
 */
final class BuyVipIndiaFinishClickListener extends DebouncingOnClickListener {
    private BuyVipIndiaActivity_ViewBinding binding;
    private BuyVipIndiaActivity activity;

    BuyVipIndiaFinishClickListener(BuyVipIndiaActivity_ViewBinding binding, BuyVipIndiaActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
