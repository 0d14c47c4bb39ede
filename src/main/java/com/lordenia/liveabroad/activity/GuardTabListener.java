/*
 * Swaps the page in GuardActivity's container when a tab is picked. Each pick builds a fresh
 * fragment for the anchor id given at construction. GuardActivity restores the saved tab before
 * adding this listener, so restoring that tab does not trigger a swap, and the fragment manager's
 * restored page stays.
 */
package com.lordenia.liveabroad.activity;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.lordenia.liveabroad.fragment.DriveSeatFragment;
import com.lordenia.liveabroad.fragment.GoodsFragment;
import com.lordenia.liveabroad.fragment.GuardFragment;

/**
 * Shows the page of the tab chosen on GuardActivity: the guards, the vehicles to buy, or the user's
 * goods, each for the screen's anchor.
 */
final class GuardTabListener implements TabLayout.OnTabSelectedListener {
    private GuardActivity activity;
    private int containerId;
    private String anchorId;

    GuardTabListener(GuardActivity activity, int containerId, String anchorId) {
        this.activity = activity;
        this.containerId = containerId;
        this.anchorId = anchorId;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Fragment page;
        // Tab 1 shows vehicles and tab 2 shows goods. Tab 0, and any other position, falls through
        // to the guard page.
        if (tab.getPosition() == 1) {
            page = DriveSeatFragment.newInstance(anchorId, "");
        } else if (tab.getPosition() == 2) {
            page = GoodsFragment.newInstance(anchorId, "");
        } else {
            page = GuardFragment.newInstance(anchorId, "");
        }
        // The replace drops the current page, so switching tabs and back rebuilds the page rather
        // than reusing it.
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, page).commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Picking the tab already shown does nothing, so the page is not reloaded.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
