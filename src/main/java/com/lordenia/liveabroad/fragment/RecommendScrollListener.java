/*
 * Enables pull-to-refresh only while the scrollable layout is at its top.
 */
package com.lordenia.liveabroad.fragment;

import com.lordenia.liveabroad.utils.scrollablelayout.ScrollListener;

final class RecommendScrollListener implements ScrollListener {
    private MainFirstRecommendFragment fragment;

    RecommendScrollListener(MainFirstRecommendFragment f) {
        fragment = f;
    }

    @Override
    public final void onScrollChanged(int curY) {
        // A curY of 0 or below enables refresh and any positive offset, such as 1, disables it;
        // with no swipeLayout nothing changes.
        if (curY <= 0) {
            if (fragment.swipeLayout != null) {
                fragment.swipeLayout.setRefreshEnabled(true);
            }
        } else if (fragment.swipeLayout != null) {
            fragment.swipeLayout.setRefreshEnabled(false);
        }
    }
}
