/*
 * Asks for more invites once the list comes to rest at its end: when scrolling turns idle and the
 * list can no longer scroll down, the swipe layout enters its loading-more state.
 */
package com.lordenia.liveabroad.fragment;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

final class InviteScrollListener extends RecyclerView.OnScrollListener {
    private FragmentInvite invite;

    InviteScrollListener(FragmentInvite invite) {
        this.invite = invite;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
            invite.swipeLayout.setLoadingMore(true);
        }
    }
}
