/*
 * Reports the result of joining a live room's chat group to a LiveRoomPresenter2 as system text.
 * On failure it posts the init-failure string. On success it posts at most one notice and then
 * always the init-success string.
 */
package com.lordenia.liveabroad.live;

import android.text.TextUtils;
import android.util.Log;

import com.bingoshow.msapp.BuildConfig;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.LiveRoomInfo;
import com.tencent.imsdk.TIMCallBack;

final class JoinLiveGroupCallback implements TIMCallBack {
    private LiveRoomMessageManager manager;
    private LiveRoomInfo roomInfo;
    private LiveRoomPresenter2 callback;
    private String groupId;

    JoinLiveGroupCallback(LiveRoomMessageManager manager, LiveRoomInfo liveRoomInfo, LiveRoomPresenter2 presenter2, String groupId) {
        this.manager = manager;
        this.roomInfo = liveRoomInfo;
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
        // The room's own notice is used only when both language versions are non-empty. For
        // example, with notice_cn set but notice_en empty, it falls back to the presenter's notice
        // text, and if that is also empty no notice is posted.
        if (!TextUtils.isEmpty(roomInfo.getNotice_cn()) && !TextUtils.isEmpty(roomInfo.getNotice_en())) {
            if (AppStatus.logLevel == 2)
                callback.sendSystemText(roomInfo.getNotice_cn());
            else
                callback.sendSystemText(roomInfo.getNotice_en());
        }
        else if (!TextUtils.isEmpty(callback.getNoticeText())) {
            callback.sendSystemText(callback.getNoticeText());
        }
        callback.sendSystemText(AppStatus.getInstance().getString(R.string.im_init_success));
    }
}
