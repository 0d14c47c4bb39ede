/*
 * ButterKnife debouncing click listener that drops rapid repeat clicks and sends each accepted
 * click to LiveGuestV2Activity.onViewClicked, without passing the view on.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LiveGuestViewClickListener extends DebouncingOnClickListener {
    private LiveGuestV2Activity_ViewBinding binding;
    private LiveGuestV2Activity activity;

    LiveGuestViewClickListener(LiveGuestV2Activity_ViewBinding get_binding, LiveGuestV2Activity get_activity) {
        binding = get_binding;
        activity = get_activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked();
    }
}
