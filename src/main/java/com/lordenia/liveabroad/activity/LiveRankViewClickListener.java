/*
 * ButterKnife debouncing listener that drops rapid repeat clicks and sends each accepted one to
 * LiveRankActivity.onViewClicked, with no view argument.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LiveRankViewClickListener extends DebouncingOnClickListener {
    private LiveRankActivity_ViewBinding binding;
    private LiveRankActivity activity;

    LiveRankViewClickListener(LiveRankActivity_ViewBinding get_binding, LiveRankActivity get_activity) {
        binding = get_binding;
        activity = get_activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked();
    }
}
