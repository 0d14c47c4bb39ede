/*
 * Reacts to Agora RTC engine events on behalf of the presenter. A relay failure is retried with
 * the saved relay config up to a limit, and the view is then told through the presenter's post.
 * Leaving the channel clears the presenter's confirmQuit flag, and the signed-in user joining sets
 * it. When no relay is active and the current winner goes offline, that guest's session is ended.
 * Several callbacks only pass the event to the base class.
 */
package com.lordenia.liveabroad.live;

import com.lordenia.liveabroad.application.AppStatus;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.IRtcEngineEventHandler.LocalVideoStats;

final class RtcEventHandler extends IRtcEngineEventHandler {

    private LiveRoomPresenter2 owner;

    RtcEventHandler(LiveRoomPresenter2 context) {
        owner = context;
    }

    @Override
    final public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        // Masking with 0xFFFFFFFFL widens the signed int uid to its unsigned value; for example,
        // -1 becomes 4294967295.
        new StringBuilder("onFirstRemoteVideoFrame, uid: ").append(0xFFFFFFFFL & uid);
    }

    @Override
    public void onChannelMediaRelayStateChanged(int state, int code) {
        super.onChannelMediaRelayStateChanged(state, code);
        new StringBuilder("onChannelMediaRelayStateChanged: state = ").append(state).append(" code = ").append(code);
        // State 2 with code 0 returns early; only state 3 with code 2 below is treated as a failed
        // relay.
        if (state == 2 && code == 0)
            return;
        if (state == 3 && code == 2) {
            // 转发失败
            new StringBuilder("跨频道失败:").append(code);
            // relayState counts the retries made. Starting from 0, failures one to three each
            // raise it and restart the relay, and the fourth failure reports the error. Without a
            // saved relay config, nothing is retried and the counter does not move.
            if (owner.relayState < 3) {
                if (owner.relayConfig != null) {
                    owner.relayState++;
                    new StringBuilder("ErrorCode:").append(code).append(" 重试连麦-重试第").append(owner.relayState).append("次");
                    owner.rtcEngine.startChannelMediaRelay(owner.relayConfig);
                }
            } else {
                new StringBuilder("连麦失败:").append(code);
                // Engine callbacks run on the SDK's own thread, so the view update is handed to
                // the presenter's post.
                owner.post(this::notifyRoomStopped);
            }
        }
    }

    private void notifyRoomStopped() {
        if (owner.view != null) {
            ((LiveView)owner.view).showBidWinnerError();
        }
    }

    @Override
    public void onChannelMediaRelayEvent(int code) {
        super.onChannelMediaRelayEvent(code);
        switch (code) {
            case 1:
            case 2:
            case 3:
                break;
            default:
                new StringBuilder("跨频道连麦事件：code = ").append(code);
                break;
        }
    }

    @Override
    public void onError(int err) {
        super.onError(err);
        new StringBuilder("-->onError<--").append(err);
    }

    @Override
    public void onWarning(int warn) {
        super.onWarning(warn);
        new StringBuilder("-->onWarning<--").append(warn);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        new StringBuilder("-->onJoinChannelSuccess<--").append(channel).append("  -->uid<--").append(uid);
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onRejoinChannelSuccess(channel, uid, elapsed);
        new StringBuilder().append(uid).append(" -->RejoinChannel<--");
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        super.onLeaveChannel(stats);
        // confirmQuit is cleared on leaving; the create and start callbacks set it when joining.
        owner.confirmQuit = false;
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        super.onConnectionStateChanged(state, reason);
        new StringBuilder("-->onConnectionStateChanged<-- state:").append(state).append(",reason:").append(reason);
    }

    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
    }


    @Override
    public void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
        new StringBuilder("-->onUserJoined<--").append(uid);
        // The uid is compared with the signed-in user's id. A match sets confirmQuit; any other
        // uid is treated as a remote co-host, which changes nothing here.
        if (uid == AppStatus.getInstance().getUserSession().getUserId()) {
            // 主播加入
            owner.confirmQuit = true;
        } else {
            // 可能是远端连麦主播加入
            new StringBuilder("远端连麦主播加入").append(0xFFFFFFFFL & uid);
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        super.onLocalVideoStats(stats);
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        super.onClientRoleChanged(oldRole, newRole);
        new StringBuilder("-->onClientRoleChanged<--").append(newRole == 1 ? "Broadcaster" : "Audience");
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        super.onUserOffline(uid, reason);
        new StringBuilder("-->onUserOffline<--").append(uid).append("\n-->reason<--").append(reason);

        // Acts only while relayActive is false. Each link in the chain is null-checked, so an
        // offline event that arrives before the room info or a winner exists does nothing.
        if (!owner.relayActive) {
            // 关闭主播连麦
            if (owner.roomInfo != null && owner.roomListener != null
                    && owner.roomListener.getWinner() != null
                    && owner.roomListener.getWinner().getUserId() == uid) {
                new StringBuilder("当前上麦用户：").append(uid).append(" 已离开麦序!");
                // kickGuest reads the winner again when it runs, so the winner must still be set
                // at that time.
                owner.post(this::kickGuest);
            }
        }
    }

    private void kickGuest() {
        owner.roomListener.endLiveBid(
                owner.roomListener.getWinner().getGuestLiveId(),
                3);
    }
}
