/*
 * Asks MsgVisitActivity for its next page when the visit list stops scrolling at its end.
 */
package com.lordenia.liveabroad.activity;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.OnScrollListener;

final class MsgVisitScrollListener extends OnScrollListener {
    private MsgVisitActivity activity;

    MsgVisitScrollListener(MsgVisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Scrolling stopped at the bottom of the list: load the next page.
        if (newState == 0 && !ViewCompat.canScrollVertically(recyclerView, 1)) {
            // State 0 is SCROLL_STATE_IDLE and canScrollVertically(1) is false only at the bottom,
            // so this runs at most once per scroll gesture.
            this.activity.loadNextPage(true);
        }
    }
}
