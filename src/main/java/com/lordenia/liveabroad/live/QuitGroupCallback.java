/*
 * Receives the result of quitting a group and only logs it in debug builds. The group id is read
 * from the manager when the callback fires, so a join made in between would show the newer id.
 */
package com.lordenia.liveabroad.live;

import android.util.Log;

import com.bingoshow.msapp.BuildConfig;
import com.tencent.imsdk.TIMCallBack;

final class QuitGroupCallback implements TIMCallBack {
    private LiveRoomMessageManager manager;

    QuitGroupCallback(LiveRoomMessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(int code, String desc) {
        if (BuildConfig.DEBUG)
            Log.d("LiveRoomMessageManager", "退出群" + manager.groupId + "-失败" + code + "-" + desc);
    }

    @Override
    public void onSuccess() {
        if (BuildConfig.DEBUG)
            Log.d("LiveRoomMessageManager", "退出群" + manager.groupId + "-成功");
    }
}
