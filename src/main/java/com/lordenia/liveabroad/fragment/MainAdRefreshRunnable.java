/*
 * Refreshes the user-level row from the fragment's userComparables and schedules itself again on
 * the fragment's handler.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

final class MainAdRefreshRunnable implements Runnable {
    private MainFragment fragment;

    MainAdRefreshRunnable(MainFragment f) {
        fragment = f;
    }

    @Override
    public final void run() {
        // An empty list hides the user row.
        if (fragment.userComparables.size() == 0) {
            fragment.userLevelView.setVisibility(View.GONE);
        } else {
            fragment.userLevelView.setVisibility(View.VISIBLE);
        }
        // Clearing before adding replaces the rows instead of appending duplicates.
        fragment.userLevelAdapter.clearUsers();
        fragment.userLevelAdapter.addUsers(fragment.userComparables);
        // Reposting this same instance keeps the 3000 ms cycle going until it is removed from the
        // handler.
        fragment.handler.postDelayed(this, 3000);
    }
}
