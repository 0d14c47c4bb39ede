/*
 * Relays clicks that survive ButterKnife's debouncing to LiveV2Activity.onViewClicked, giving it
 * the view that was tapped to act on.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LiveV2ViewClickSeven extends DebouncingOnClickListener {
    private LiveV2Activity_ViewBinding binding;
    private LiveV2Activity activity;

    LiveV2ViewClickSeven(LiveV2Activity_ViewBinding binding, LiveV2Activity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onViewClicked(v);
    }
}
