/*
 * Repeating task that refreshes the bottom user strip of the guest live screen from the activity's
 * user list every three seconds.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class LiveGuestBottomRefreshTask implements Runnable {
    private LiveGuestV2Activity activity;

    LiveGuestBottomRefreshTask(LiveGuestV2Activity liveGuestV2Activity) {
        activity = liveGuestV2Activity;
    }

    @Override
    public void run() {
        if (activity.userList.size() == 0) {
            activity.currentUserBottomRecyclerView.setVisibility(View.GONE);
        } else {
            activity.currentUserBottomRecyclerView.setVisibility(View.VISIBLE);
        }
        activity.userLevelAdapter.clearUsers();
        activity.userLevelAdapter.addUsers(activity.userList);
        // The task reposts itself on the activity's handler, so it keeps running until its
        // callbacks are removed from that handler.
        activity.handler.postDelayed(this, 3000);
    }
}
