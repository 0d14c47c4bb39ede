/*
 * Receives Agora RTC engine events for a live room and uses them to keep LiveRoomPresenter state
 * in step. It tracks inChannel and clientRole, shows loading when the anchor's first video frame
 * arrives and reports when the anchor goes offline. It also decides what happens to the seat
 * holder tracked by chatListener. View updates go through presenter.post instead of being made
 * inside the engine callback.
 */
package com.lordenia.liveabroad.live;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;

import io.agora.rtc.IRtcEngineEventHandler;

final class LiveRtcEventHandler extends IRtcEngineEventHandler {

    private LiveRoomPresenter presenter;

    LiveRtcEventHandler(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        new StringBuilder("-->onFirstRemoteVideoFrame<--, uid: ").append(((long) uid) & 4294967295L);
        // Only the anchor's first frame counts; frames from other uids leave the loading state as
        // it is.
        if (uid == this.presenter.anchorId) {
            this.presenter.post(() -> notifyBroadcasterJoined());
        }
    }

    private void notifyBroadcasterJoined() {
        // setLoading(true) here is undone by setLoading(false) in handleBroadcasterLeft when the
        // anchor goes offline.
        if (this.presenter.view != null) {
            ((LiveRoomView) this.presenter.view).setLoading(true);
        }
    }

    @Override
    public final void onError(int err) {
        super.onError(err);
        new StringBuilder("-->onError<--").append(err);
    }

    @Override
    public final void onWarning(int warn) {
        super.onWarning(warn);
        new StringBuilder("-->onWarning<--").append(warn);
    }

    @Override
    public final void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        new StringBuilder("-->onJoinChannelSuccess<--").append(channel).append("  -->uid<--").append(uid);
    }

    @Override
    public final void onUserMuteAudio(int uid, boolean muted) {
        new StringBuilder().append(uid).append(" -->onUserMuteAudio<--");
    }

    @Override
    public final void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onRejoinChannelSuccess(channel, uid, elapsed);
        new StringBuilder().append(uid).append(" -->RejoinChannel<--");
    }

    @Override
    public final void onLeaveChannel(RtcStats rtcStats) {
        super.onLeaveChannel(rtcStats);
        // inChannel goes back to false only when the local side leaves the channel; onUserJoined
        // is what sets it to true.
        this.presenter.inChannel = false;
    }

    @Override
    public final void onConnectionLost() {
        super.onConnectionLost();
    }

    @Override
    public final void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
        new StringBuilder("-->onUserJoined<--").append(uid);
        // A remote join sets inChannel only when the joined uid equals the signed-in user's id.
        if (uid == AppStatus.getInstance().getUserSession().getUserId()) {
            this.presenter.inChannel = true;
        }
    }

    @Override
    public final void onClientRoleChanged(int oldRole, int newRole) {
        super.onClientRoleChanged(oldRole, newRole);
        // clientRole is stored so the offline handling below can check whether it is 1 before
        // switching to broadcaster.
        this.presenter.clientRole = newRole;
        new StringBuilder("-->onClientRoleChanged<--").append(newRole == 1 ? "主播" : "观众");
    }

    @Override
    public final void onUserOffline(int uid, int reason) {
        super.onUserOffline(uid, reason);
        new StringBuilder("-->onUserOffline<--").append(uid).append("\n-->reason<--").append(reason);
        if (uid == this.presenter.anchorId) {
            this.presenter.post(() -> handleBroadcasterLeft());
        }
        // Seat handover is skipped while quitting or when anchorHost is set; the notice about the
        // anchor leaving is still posted above.
        if (!this.presenter.quitting && this.presenter.anchorHost == null) {
            if (uid == this.presenter.anchorId) {
                // This user becomes broadcaster only if a winner exists, that winner is the
                // signed-in user and clientRole is 1. The winner is cleared right after in every
                // case where the anchor left.
                if (!(this.presenter.chatListener.getWinner() == null || this.presenter.chatListener.getWinner().getUserId() != AppStatus.getInstance().getUserSession().getUserId() || this.presenter.clientRole != 1)) {
                    this.presenter.switchToBroadcaster();
                }
                this.presenter.chatListener.clearWinner();
            } else if (this.presenter.chatListener != null && this.presenter.chatListener.getWinner() != null && this.presenter.chatListener.getWinner().getUserId() == uid) {
                new StringBuilder("当前上麦用户：").append(uid).append(" 已离开频道!");
                this.presenter.post(() -> closeSeatSession());
            }
        }
    }

    /**
     * This runs through presenter.post and does nothing if the view has been detached by then.
     */
    private void handleBroadcasterLeft() {
        if (this.presenter.view != null) {
            this.presenter.showError(this.presenter.context.getString(R.string.broadcaster_left));
            ((LiveRoomView) this.presenter.view).setLoading(false);
        }
    }

    /**
     * Unlike the anchor branch, this clear is posted instead of run inside the engine callback.
     */
    private void closeSeatSession() {
        this.presenter.chatListener.clearWinner();
    }
}
