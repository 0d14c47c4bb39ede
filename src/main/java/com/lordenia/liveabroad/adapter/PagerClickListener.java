package com.lordenia.liveabroad.adapter;

import android.view.View;

/**
 * Reads the adapter's listener field only at click time and does not keep its own copy of it.
 */
final class PagerClickListener implements View.OnClickListener {
    private LoopViewPagerQavAdapter adapter;

    PagerClickListener(LoopViewPagerQavAdapter loopViewPagerQavAdapter) {
        this.adapter = loopViewPagerQavAdapter;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.listener != null) {
            // The listener is only checked; no callback is made.
        }
    }
}
