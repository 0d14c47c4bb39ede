/*
 * On click of the message bubble, resets MainActivity's unread counter to "0" and hides it. It
 * then switches the tab host to the message tab and moves focus forward within the tab widget.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

/**
 * MainActivity 中 消息气泡的跳转聊天界面监听
 */
final class TabSwitchClickListener implements View.OnClickListener {
    private MainActivity activity;

    TabSwitchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.unreadNumsView.setText("0");
        activity.unreadNumsView.setVisibility(View.GONE);
        // 切换到聊天
        activity.tabHost.setCurrentTab(activity.messageTabIndex);
        activity.tabHost.getTabWidget().requestFocus(View.FOCUS_FORWARD);
    }
}
