/*
 * Reports join results for a LiveRoomPresenter through postSystemText. Failure posts the
 * init-failure string; success posts the group name followed by the init-success string.
 */
package com.lordenia.liveabroad.live;

import android.util.Log;

import com.bingoshow.msapp.BuildConfig;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.tencent.imsdk.TIMCallBack;

final class JoinNamedGroupNoticeCallback implements TIMCallBack {
    private LiveRoomMessageManager manager;
    private String groupName;
    private LiveRoomPresenter callback;
    private String groupId;

    JoinNamedGroupNoticeCallback(LiveRoomMessageManager manager, String groupName, LiveRoomPresenter presenter, String groupId) {
        this.manager = manager;
        this.groupName = groupName;
        this.callback = presenter;
        this.groupId = groupId;
    }

    @Override
    public void onError(int code, String desc) {
        if (BuildConfig.DEBUG)
            Log.d("LiveRoomMessageManager", "加入直播间群失败! error:" + code + "-" + desc);
        callback.postSystemText(AppStatus.getInstance().getString(R.string.im_init_fail));
    }

    @Override
    public void onSuccess() {
        if (BuildConfig.DEBUG)
            Log.d("LiveRoomMessageManager", "加入直播间群成功! groupId = " + groupId);
        // Called before the success text is posted, and the name is not checked for emptiness.
        callback.postSystemText(groupName);
        callback.postSystemText(AppStatus.getInstance().getString(R.string.im_init_success));
    }
}
