/*
 * Debounced click binding that hands each clicked view to AnchorPengActivity.onViewClicked, which
 * chooses the action by the view.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AnchorPengClickListenerC extends DebouncingOnClickListener {
    private AnchorPengActivity_ViewBinding binding;
    private AnchorPengActivity activity;

    AnchorPengClickListenerC(AnchorPengActivity_ViewBinding binding, AnchorPengActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        // Repeat taps that land before the base class re-enables clicks never reach this call.
        this.activity.onViewClicked(view);
    }
}
