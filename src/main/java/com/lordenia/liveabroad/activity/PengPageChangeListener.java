/*
 * Keeps MainPengActivity in step with its paged video list. Both methods compare positions against
 * pageIndex, so pageIndex must name the playing page. Releasing the playing page resets it.
 * Selecting a new page refreshes the shown item details, updates pageIndex and starts playback,
 * and reaching the bottom also refreshes the list.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.layoutmanager.OnPageSelectedListener;
import com.lordenia.liveabroad.utils.ImageLoader;

/**
 * MainPengActivity中 视频层的屏幕滑动 监听模块
 */
final class PengPageChangeListener implements OnPageSelectedListener {
    private MainPengActivity activity;

    PengPageChangeListener(MainPengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        new StringBuilder("Release position : ").append(position).append(", curPlayIndex : ").append(activity.pageIndex).append(", isNext = ").append(isNext);
        // Pages other than the playing one are ignored on release. Releasing forward passes 0 to
        // resetPage, and releasing backward passes 1.
        if (activity.pageIndex == position) {
            MainPengActivity.resetPage(activity, isNext ? 0 : 1);
        }
    }

    @Override
    public void onPageSelected(int position, boolean isBottom) {
        new StringBuilder("Selected position : ").append(position).append(", isBottom:").append(isBottom).append(", curPlayIndex  = ").append(activity.pageIndex);

        // Reselecting the page already playing returns early, so playback and the bound views are
        // not reset.
        if (activity.pageIndex == position) {
            return;
        }
        if (activity.play != null && activity.play.getVisibility() == View.VISIBLE) {
            activity.play.setVisibility(View.GONE);
        }
        MainPengActivity.clearPaused(activity, false);
        activity.currentItem = activity.adapter.getData().get(position);
        //对直播还是在线的状态检测
        if (activity.currentItem.getLvbStatus() == 1 || activity.currentItem.getIsOnline() == 1) {
            activity.tvLiveStatus.setVisibility(View.VISIBLE);
            if (activity.currentItem.getLvbStatus() == 1) {
                activity.tvLiveStatus.setText(R.string.live_status);
            } else if (activity.currentItem.getIsOnline() == 1) {
                activity.tvLiveStatus.setText(R.string.online_status);
            }
        } else {
            activity.tvLiveStatus.setVisibility(View.GONE);
        }
        // The follow button is disabled only when the item's watch flag is 1.
        activity.follow.setEnabled(activity.currentItem.getIsWatch() != 1);
        activity.tvAnchorNick.setText(activity.currentItem.getUserNick());
        ImageLoader.loadAvatar(activity, activity.currentItem.getHeadImg(), activity.ivAvatar);


        // Updated before playback, so a later onPageRelease for this position matches
        // pageIndex.
        activity.pageIndex = position;

        MainPengActivity.playFirstPage(activity);

        // The refresh with false runs after the bottom page has started playing.
        if (isBottom) {
            MainPengActivity.refreshPeng(activity, false);
        }
    }
}
