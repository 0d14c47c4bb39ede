package com.lordenia.liveabroad.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Span sizes for the recommend grid: view type 2 gets one span, so four such items share a row.
 */
final class RecommendSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private FragmentRecommendAdapter adapter;

    RecommendSpanSizeLookup(FragmentRecommendAdapter fragmentRecommendAdapter) {
        this.adapter = fragmentRecommendAdapter;
    }

    @Override
    public final int getSpanSize(int i) {
        // Every view type except 2 takes the full row of four spans.
        if (this.adapter.getItemViewType(i) != 2) {
            return 4;
        }
        return 1;
    }
}
