/*
 * Forwards each debounced click of a main-screen view to MainPengActivity.onViewClicked, giving it
 * the view, so one shared handler decides the action per view.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MainPengClickListenerG extends DebouncingOnClickListener {
    private MainPengActivity_ViewBinding binding;
    private MainPengActivity activity;

    MainPengClickListenerG(MainPengActivity_ViewBinding binding, MainPengActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
