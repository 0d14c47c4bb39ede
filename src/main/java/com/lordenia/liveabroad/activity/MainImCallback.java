/*
 * IM callback for MainActivity whose success and error methods both do nothing, for calls whose
 * outcome needs no handling.
 */
package com.lordenia.liveabroad.activity;

import com.tencent.imsdk.TIMCallBack;

/**
 * 主界面 空的IM透传callback
 */
final class MainImCallback implements TIMCallBack {
    private MainActivity activity;

    MainImCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(int code, String desc) {
    }
}
