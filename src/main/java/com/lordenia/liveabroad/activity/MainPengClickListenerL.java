/*
 * Sends debounced clicks from a bound main-screen view into MainPengActivity.onViewClicked with
 * the clicked view, where all bound views share one dispatching handler.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MainPengClickListenerL extends DebouncingOnClickListener {
    private MainPengActivity_ViewBinding binding;
    private MainPengActivity activity;

    MainPengClickListenerL(MainPengActivity_ViewBinding binding, MainPengActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
