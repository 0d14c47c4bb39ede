/*
 * Unlocks the recommend list items, reaching the adapter through the check callback that posted
 * it.
 */
package com.lordenia.liveabroad.fragment;

final class RecommendItemResumeRunnable implements Runnable {
    private RecommendItemCheckCallback owner;

    RecommendItemResumeRunnable(RecommendItemCheckCallback own) {
        owner = own;
    }

    @Override
    public final void run() {
        owner.fragment.userListAdapter.unlockItems();
    }
}
