/*
 * IM callback that calls MainActivity.exitApp on the activity whether the IM call succeeded or
 * failed, so the exit does not depend on the IM result.
 */
package com.lordenia.liveabroad.activity;

import com.tencent.imsdk.TIMCallBack;

/**
 * MainActivity 中 IM 调用结束后（成功或失败）继续处理
 */
final class MainRefreshCallback implements TIMCallBack {
    private MainActivity activity;

    MainRefreshCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        MainActivity.exitApp(activity);
    }

    @Override
    public void onError(int code, String desc) {
        MainActivity.exitApp(activity);
    }
}
