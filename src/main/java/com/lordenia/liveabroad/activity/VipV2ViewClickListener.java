/*
 * Forwards a debounced click from the VIP screen's view binding to the activity's onViewClicked,
 * so taps that arrive before the debounce resets are dropped.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class VipV2ViewClickListener extends DebouncingOnClickListener {

    private VipV2Activity_ViewBinding binding;
    private VipV2Activity activity;

    VipV2ViewClickListener(VipV2Activity_ViewBinding binding, VipV2Activity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onViewClicked();
    }
}
