/*
 * Receives the outcome of sending a one-to-one custom message and only writes a debug log in debug
 * builds; neither outcome changes any state or notifies a listener.
 */
package com.lordenia.liveabroad.live;

import android.util.Log;

import com.bingoshow.msapp.BuildConfig;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

final class C2CSendCallback implements TIMValueCallBack {
    private LiveRoomMessageManager manager;

    C2CSendCallback(LiveRoomMessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object o) {
        // The SDK hands the sent message back as an Object, and it is cast here only so it can be
        // logged.
        TIMMessage msg = (TIMMessage) o;
        if (BuildConfig.DEBUG)
            Log.d("LiveRoomMessageManager", "自定义C2C消息发送成功:" + msg.toString());
    }

    @Override
    public void onError(int code, String desc) {
        if (BuildConfig.DEBUG)
            Log.d("LiveRoomMessageManager", "自定义C2C消息发送失败:" + code + "-" + desc);
    }
}
