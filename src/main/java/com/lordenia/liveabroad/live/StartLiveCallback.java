/*
 * Handles the reply to the start-live request. On success, it sets confirmQuit, joins the RTC
 * channel with the channel id, token and live type captured at construction, joins the IM live
 * group, schedules the presenter's delayed task and queues the first virtual user. On failure, it
 * shows the server's message.
 */
package com.lordenia.liveabroad.live;

import com.lordenia.liveabroad.callback.OkGoCallback;

import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class StartLiveCallback implements OkGoCallback {

    /**
     * These are kept from construction because the success handler ignores its own response body.
     */
    private String channelId;
    private String agoraToken;
    private int liveType;

    private LiveRoomPresenter2 owner;

    StartLiveCallback(LiveRoomPresenter2 context, String channel, String token, int type) {
        owner = context;
        channelId = channel;
        agoraToken = token;
        liveType = type;
    }

    @Override
    final public void okGoSuccess(JSONObject ignore0, Call ignore1, Response ignore2, int requestCode, Object extra) {
        owner.confirmQuit = true;
        owner.joinRtcChannel(channelId, agoraToken, liveType);
        // roomInfo must already be set, as RoomCreateCallback does before it calls
        // enterRoom.
        owner.imManager.joinLiveGroupWithCallback(owner.roomInfo.getGroupId(), owner.roomInfo, owner);
        owner.scheduleDelayedTask();

        // Uses the same random delay of 0 to 59 seconds as the creation path; nothing is queued
        // when there are no virtual users.
        if (owner.virtualUsers != null && owner.virtualUsers.size() > 0) {
            if (owner.random == null)
                owner.random = new Random();
            owner.timerHandler.postDelayed(owner.timerTask, owner.random.nextInt(60) * 1000);
        }
    }

    @Override
    final public void okGoError(int errorCode, String message, int requestCode) {
        new StringBuilder("[V2]开播失败!").append(errorCode).append("-").append(message);
        owner.showError(message);
    }
}
