/*
 * Asks for more gift messages once the list rests at its end: when scrolling turns idle and
 * downward scrolling is no longer possible, the swipe layout starts loading more.
 */
package com.lordenia.liveabroad.fragment;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

final class MsgGiftScrollListener extends RecyclerView.OnScrollListener {
    private MsgGiftFragment fragment;

    MsgGiftScrollListener(MsgGiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
            this.fragment.swipeLayout.setLoadingMore(true);
        }
    }
}
