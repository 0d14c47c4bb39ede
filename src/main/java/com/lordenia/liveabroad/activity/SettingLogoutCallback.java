/*
 * IM logout callback for SettingActivity. Its result has no effect on the path taken, because both
 * outcomes lead to the login screen.
 */
package com.lordenia.liveabroad.activity;

import com.tencent.imsdk.TIMCallBack;

final class SettingLogoutCallback implements TIMCallBack{

    private SettingActivity activity;

    SettingLogoutCallback(SettingActivity activity){
        super();
        this.activity = activity;
    }

    /**
     * Success and failure take the same path: both call SettingActivity.jumpToLogin.
     */
    public final void onSuccess() {
        SettingActivity.jumpToLogin(this.activity);
    }

    public final void onError(int errCode,String errMsg){
        SettingActivity.jumpToLogin(this.activity);
    }

}
