/*
 * Tracks paging between live rooms in the guest ViewPager2. While the user drags, the chat list,
 * bottom user strip and join notice are hidden, and they return when scrolling goes idle. When a
 * different page is selected, the shown room's content is cleared, the current index, mode and
 * anchor move to the new room, and the room adapter is told to update that page.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * 直播间翻页切换监听器
 */
final class LiveGuestPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    private LiveGuestV2Activity activity;

    LiveGuestPageChangeCallback(LiveGuestV2Activity liveGuestV2Activity) {
        activity = liveGuestV2Activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Each view is null-checked, so a scroll with a view not yet set leaves it alone; SETTLING
        // keeps whatever visibility dragging set.
        switch (state) {
            case ViewPager2.SCROLL_STATE_IDLE:
                if (activity.currentChatListView != null) {
                    activity.currentChatListView.setVisibility(View.VISIBLE);
                }
                if (activity.bottomUserLayout != null) {
                    activity.bottomUserLayout.setVisibility(View.VISIBLE);
                }
                if (activity.currentuserInLay != null) {
                    activity.currentuserInLay.setVisibility(View.VISIBLE);
                }
                break;

            case ViewPager2.SCROLL_STATE_DRAGGING:
                if (activity.currentChatListView != null) {
                    activity.currentChatListView.setVisibility(View.GONE);
                }
                if (activity.bottomUserLayout != null) {
                    activity.bottomUserLayout.setVisibility(View.GONE);
                }
                if (activity.currentuserInLay != null) {
                    activity.currentuserInLay.setVisibility(View.GONE);
                }
                break;

            case ViewPager2.SCROLL_STATE_SETTLING:
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        new StringBuilder("之前选中:").append(activity.currentIndex).append(" 当前选中:").append(position);

        // 首次加载直播间时只加载当前页
        // (already loaded by loadCurrentRoom; the first selection of page 0 only clears firstLoad)
        if (activity.initialPosition == 0 && activity.firstLoad) {
            activity.firstLoad = false;
            return;
        }
        // ViewPager2 selects the shown page again after a change of its items (each room info
        // redraws the page); the room on it is already loaded.
        if (position == activity.currentIndex) {
            return;
        }

        // Old room content is cleared before currentIndex moves, and sendLinkAction(2, false)
        // reaches the presenter while it still holds the previous anchor, because setAnchorId runs
        // afterwards.
        activity.resetGuestLiveViews();

        if (activity.pkLayout != null) {
            activity.pkLayout.setVisibility(View.GONE);
        }
        activity.userLevelAdapter.clearUsers();
        activity.chatAdapter.clear();
        activity.currentUserInContent.setText("");
        activity.currentuserInLay.setVisibility(View.GONE);
        activity.presenter.sendLinkAction(2, false);

        activity.currentIndex = position;// 更新当前直播间索引
        // chatList and roomDataList are indexed by page position, so both must hold an entry for
        // every page or these lookups throw.
        activity.liveMode = activity.chatList.get(activity.currentIndex).getType();// 更新直播间模式
        activity.presenter.setAnchorId(activity.roomDataList.get(activity.currentIndex).getSummary().getUserId());

        activity.presenter.requestNotice();

        // 在主线程刷新当前直播间条目
        activity.runOnUiThread(this::notifyPageSelected);

    }
    /**
     * Tells the room adapter which page is now current, passing false as the second argument.
     */
    private void notifyPageSelected() {
        activity.roomAdapter.updatePosition(activity.currentIndex, false);
    }
}
