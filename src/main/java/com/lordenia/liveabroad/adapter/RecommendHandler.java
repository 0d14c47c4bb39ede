package com.lordenia.liveabroad.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Turns the recommendation pager to its next page, wrapping to the first after the last, for
 * every message (the fragment's timer sends one per turn from its own thread).
 */
final class RecommendHandler extends Handler {
    private FragmentRecommendAdapter adapter;

    RecommendHandler(FragmentRecommendAdapter adapter) {
        super(Looper.getMainLooper());
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Nothing to turn until the pager row has been bound with at least one page.
        if (adapter.viewPager == null || adapter.size == 0) {
            return;
        }
        adapter.viewPager.setCurrentItem((adapter.current + 1) % adapter.size);
    }
}
