/*
 * Reacts to IM user-status changes for MainActivity. A forced offline is only posted as a
 * ForceOfflineEvent on the EventBus. An expired signature clears the saved login data and shows a
 * dialog whose listener, ReloginDialogListener, opens a login screen.
 */
package com.lordenia.liveabroad.activity;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entityBus.ForceOfflineEvent;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.tencent.imsdk.TIMUserStatusListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户状态监听 事件监听
 */
final class UserStatusListener implements TIMUserStatusListener {
    /**
     * Package-visible and final, so ReloginDialogListener can reach the activity through this
     * listener.
     */
    final MainActivity activity;

    UserStatusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onForceOffline() {
        EventBus.getDefault().post(new ForceOfflineEvent());
    }

    @Override
    public void onUserSigExpired() {
        PreferenceUtils.put(activity, "key_login_data", "");
        new NotifyDialog().showWithPositiveListener(activity.getString(R.string.tip_title), activity.getString(R.string.tip_account_expired), activity.getString(R.string.tip_sure), false, activity.getSupportFragmentManager(), new ReloginDialogListener(this));
    }
}
