/*
 * Acts on the server's reply to the join (type 1) or leave (type 2) report sent by
 * LiveRoomPresenter.sendLinkAction. On a join it posts the entry notice, joins or switches the RTC
 * channel, binds the anchor's video, joins the room's IM group and shows the room. On a leave it
 * posts the exit notice, leaves RTC and quits the group. forceExit decides whether the view
 * closes, and a failed forced leave still leaves RTC and exits.
 */
package com.lordenia.liveabroad.live;

import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 向服务器上报入会、离会状态
 */
final class JoinLeaveCallback implements OkGoCallback {
    private LiveRoomPresenter presenter;
    private int type;
    private boolean forceExit;


    JoinLeaveCallback(LiveRoomPresenter presenter, int type,boolean forceExit) {
        this.presenter = presenter;
        this.type = type;
        this.forceExit = forceExit;
    }


    @Override
    public final void okGoSuccess(JSONObject data, Call call, Response response, int code, Object obj) {
        if (type == 1) {
            this.presenter.sendVehicleNotice(6);

            // When already in a channel, the engine switches channels instead of joining again,
            // and the old IM group is quit before the new group is joined further down.
            if (this.presenter.inChannel) {
                this.presenter.switchRoomChannel(this.presenter.roomInfo.getAgoraToken(),this.presenter.roomInfo.getChannelId());
                this.presenter.imChatManager.quitLiveGroup();
            } else {
                this.presenter.joinRtcChannel(this.presenter.roomInfo.getAgoraToken(),this.presenter.roomInfo.getChannelId());
            }

            this.presenter.setupRemoteVideo(this.presenter.anchorId);
            this.presenter.imChatManager.joinLiveGroupWithNotice(this.presenter.roomInfo.getGroupId(),this.presenter.roomInfo,this.presenter);
            if (this.presenter.view != null) {
                this.presenter.view.showRoomInfo(this.presenter.roomInfo);
            }

        }

        if (type == 2) {
            this.presenter.sendVehicleNotice(7);

            if (this.presenter.rtcEngine != null) {
                this.presenter.rtcEngine.leaveChannel();
            }

            // Behind the notice, which is posted to the main thread and needs the group to be sent.
            this.presenter.post(this.presenter.imChatManager::quitLiveGroup);

            if (this.presenter.view != null && forceExit) {
                this.presenter.view.onExit();
            }
        }
    }

    @Override
    public final void okGoError(int code, String str, int code2) {
        // A failed forced leave still tears down RTC and closes the view, so the user is not left
        // in the room. Any other failure only shows the message.
        if (type == 2 && forceExit) {
            if (this.presenter.rtcEngine != null) {
                this.presenter.rtcEngine.leaveChannel();
            }

            if (this.presenter.view != null) {
                this.presenter.view.onExit();
            }
        } else {
            this.presenter.showError(str);
        }

    }
}
