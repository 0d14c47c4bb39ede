/*
 * Reports the same join results as the LiveRoomPresenter2 variant, but to a LiveRoomPresenter
 * through postSystemText, and reads the fallback notice from that class's static getNoticeText.
 * Failure posts the init-failure string; success posts at most one notice followed by the
 * init-success string.
 */
package com.lordenia.liveabroad.live;

import android.text.TextUtils;
import android.util.Log;

import com.bingoshow.msapp.BuildConfig;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.LiveRoomInfo;
import com.tencent.imsdk.TIMCallBack;

final class JoinLiveGroupNoticeCallback implements TIMCallBack {
    private LiveRoomMessageManager manager;
    private LiveRoomInfo roomInfo;
    private LiveRoomPresenter callback;
    private String groupId;

    JoinLiveGroupNoticeCallback(LiveRoomMessageManager manager, LiveRoomInfo liveRoomInfo, LiveRoomPresenter presenter, String groupId) {
        this.manager = manager;
        this.roomInfo = liveRoomInfo;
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
        if (!TextUtils.isEmpty(roomInfo.getNotice_cn()) && !TextUtils.isEmpty(roomInfo.getNotice_en())) {
            // When AppStatus.logLevel is exactly 2 the Chinese notice is chosen; any other value
            // picks the English one.
            if (AppStatus.logLevel == 2)
                callback.postSystemText(roomInfo.getNotice_cn());
            else
                callback.postSystemText(roomInfo.getNotice_en());
        }
        else if (!TextUtils.isEmpty(LiveRoomPresenter.getNoticeText())) {
            // Reached only when at least one room notice is empty; the static notice text is
            // posted only when it is non-empty.
            callback.postSystemText(LiveRoomPresenter.getNoticeText());
        }

        callback.postSystemText(AppStatus.getInstance().getString(R.string.im_init_success));
    }
}
