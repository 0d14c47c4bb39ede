/*
 * Runnable that syncs MainPengActivity's header to the first item in its adapter, then calls
 * playFirstPage. With at least one item, it stores that item as currentItem, sets the status
 * label, enables follow unless isWatch is 1, and loads the nick and avatar. After playback starts
 * it pauses the player again when the activity is flagged paused, and calls refreshPeng with false
 * when exactly one item is loaded.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.PengItem;
import com.lordenia.liveabroad.utils.ImageLoader;

final class MainPengRefreshTask implements Runnable {
    private MainPengActivity activity;

    MainPengRefreshTask(MainPengActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.adapter.getData().size() > 0) {
            activity.currentItem = (PengItem) activity.adapter.getData().get(0);
            if (!(activity.currentItem.getLvbStatus() == 1 || activity.currentItem.getIsOnline() == 1)) {
                activity.tvLiveStatus.setVisibility(View.GONE);
            } else if (activity.currentItem.getLvbStatus() == 1) {
                activity.tvLiveStatus.setVisibility(View.VISIBLE);
                activity.tvLiveStatus.setText(R.string.live_status);
            } else if (activity.currentItem.getIsOnline() == 1) {
                activity.tvLiveStatus.setVisibility(View.VISIBLE);
                activity.tvLiveStatus.setText(R.string.online_status);
            }
            boolean canFollow = true;
            if (activity.currentItem.getIsWatch() == 1) {
                canFollow = false;
            }
            activity.follow.setEnabled(canFollow);
            activity.tvAnchorNick.setText(activity.currentItem.getUserNick());
            ImageLoader.loadAvatar(activity, activity.currentItem.getHeadImg(), activity.ivAvatar);
        }
        MainPengActivity.playFirstPage(activity);
        if (activity.paused && activity.player != null) {
            activity.player.pause();
        }
        if (activity.adapter.getItemCount() == 1) {
            MainPengActivity.refreshPeng(activity, false);
        }
    }
}
