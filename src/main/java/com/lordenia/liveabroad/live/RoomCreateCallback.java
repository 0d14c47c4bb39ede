/*
 * Turns the creation reply into the presenter's room info and its pending virtual user list. For
 * type 3 it sets confirmQuit, joins the RTC channel and IM live group, schedules the delayed task
 * and queues the first virtual user at once; any other type goes through enterRoom first. In both
 * branches, room settings are saved and the view shows the room info straight after this step.
 */
package com.lordenia.liveabroad.live;

import com.lordenia.liveabroad.entity.LiveRoomInfo;
import com.lordenia.liveabroad.callback.OkGoCallback;

import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Handles the room creation reply. Type 3 starts streaming at once, and other types first ask the
 * server to start through enterRoom.
 */
final class RoomCreateCallback implements OkGoCallback {

    private int type;
    private LiveRoomPresenter2 owner;

    RoomCreateCallback(LiveRoomPresenter2 context, int arg) {
        owner = context;
        type = arg;
    }

    @Override
    final public void okGoSuccess(JSONObject response, Call call, Response ignore1, int requestCode, Object extra) {
        owner.roomInfo = new LiveRoomInfo(response);
        // This is the same list object the room info holds, so removals made by VirtualUserTask
        // also shrink roomInfo.mVirtualUserLists.
        owner.virtualUsers = owner.roomInfo.mVirtualUserLists;
        if (type == 3) {
            // Set before joining; RtcEventHandler clears it again in onLeaveChannel.
            owner.confirmQuit = true;
            owner.joinRtcChannel(owner.roomInfo.getChannelId(), owner.roomInfo.getAgoraToken(), type);
            owner.imManager.joinLiveGroupWithCallback(owner.roomInfo.getGroupId(), owner.roomInfo, owner);
            owner.scheduleDelayedTask();

            if (owner.virtualUsers != null && owner.virtualUsers.size() > 0) {
                if (owner.random == null)
                    owner.random = new Random();
                // The first virtual user enters after a random whole-second delay from 0 to 59
                // seconds; for example, nextInt returning 12 gives 12000 ms.
                owner.timerHandler.postDelayed(owner.timerTask, owner.random.nextInt(60) * 1000);
            }
        } else {
            owner.enterRoom(owner.roomInfo.getChannelId(), owner.roomInfo.getAgoraToken(), type);
        }
        owner.saveRoomSettings();
        if (owner.view != null) {
            ((LiveView) owner.view).showRoomInfo(owner.roomInfo);
        }
    }

    @Override
    final public void okGoError(int errorCode, String message, int requestCode) {
        new StringBuilder("[V2]直播间创建失败!").append(errorCode).append("-").append(message);
        // The server's message is shown as is and nothing is retried.
        owner.showError(message);
    }
}
