package com.lordenia.liveabroad.fragment;

import android.view.View;

final class MainAdRefreshRunnable implements Runnable {
    private MainFragment fragment;

    MainAdRefreshRunnable(MainFragment f) {
        fragment = f;
    }

    @Override
    public final void run() {
        // An empty list hides the ad area.
        if (fragment.adDataList.size() == 0) {
            fragment.adContainer.setVisibility(View.GONE);
        } else {
            fragment.adContainer.setVisibility(View.VISIBLE);
        }
        fragment.adAdapter.clear();
        fragment.adAdapter.setData(fragment.adDataList);
        // Reposts itself every 3 s until its callbacks are removed from handler.
        fragment.handler.postDelayed(this, 3000);
    }
}
