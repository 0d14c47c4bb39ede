package com.lordenia.liveabroad.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Span sizes for the hot-live grid of two columns: live rows (view type 2) take one span, the
 * banner and arena rows the full width.
 */
final class LiveSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private FragmentLiveHotAdapter adapter;

    LiveSpanSizeLookup(FragmentLiveHotAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int getSpanSize(int position) {
        if (adapter.getItemViewType(position) != 2) {
            return 2;
        }
        return 1;
    }
}
