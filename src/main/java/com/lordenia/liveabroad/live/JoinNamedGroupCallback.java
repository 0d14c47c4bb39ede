/*
 * Reports the result of joining a chat group known by name to a LiveRoomPresenter2 as system text.
 * Failure posts the init-failure string; success posts the group name and then the init-success
 * string.
 */
package com.lordenia.liveabroad.live;

import android.util.Log;

import com.bingoshow.msapp.BuildConfig;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.tencent.imsdk.TIMCallBack;

final class JoinNamedGroupCallback implements TIMCallBack {
    private LiveRoomMessageManager manager;
    private String groupName;
    private LiveRoomPresenter2 callback;
    private String groupId;

    JoinNamedGroupCallback(LiveRoomMessageManager manager, String groupName, LiveRoomPresenter2 presenter2, String groupId) {
        this.manager = manager;
        this.groupName = groupName;
        this.callback = presenter2;
        this.groupId = groupId;
    }

    @Override
    public void onError(int code, String desc) {
        if (BuildConfig.DEBUG)
            Log.d("LiveRoomMessageManager", "加入直播间群失败! error:" + code + "-" + desc);
        callback.sendSystemText(AppStatus.getInstance().getString(R.string.im_init_fail));
    }

    @Override
    public void onSuccess() {
        if (BuildConfig.DEBUG)
            Log.d("LiveRoomMessageManager", "加入直播间群成功! groupId = " + groupId);
        // The group name is posted as given, without an emptiness check, so an empty name still
        // produces a system line before the success text.
        callback.sendSystemText(groupName);
        callback.sendSystemText(AppStatus.getInstance().getString(R.string.im_init_success));
    }
}
