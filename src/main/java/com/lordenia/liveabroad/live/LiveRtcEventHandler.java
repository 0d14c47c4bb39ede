package com.lordenia.liveabroad.live;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;

import io.agora.rtc.IRtcEngineEventHandler;

final class LiveRtcEventHandler extends IRtcEngineEventHandler {

    private LiveRoomPresenter presenter;

    LiveRtcEventHandler(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only the anchor's first frame matters; the view update is handed to presenter.post instead
     * of touching the view inside the engine callback.
     */
    @Override
    public final void onFirstRemoteVideoFrame(int i, int i2, int i3, int i4) {
        // The mask prints the uid as unsigned, since engine uids can exceed the signed int range.
        new StringBuilder("-->onFirstRemoteVideoFrame<--, uid: ").append(((long) i) & 4294967295L);
        if (i == this.presenter.anchorId) {
            this.presenter.post(() -> notifyBroadcasterJoined());
        }
    }

    private void notifyBroadcasterJoined() {
        if (this.presenter.view != null) {
            ((LiveRoomView) this.presenter.view).setLoading(true);
        }
    }

    @Override
    public final void onError(int i) {
        super.onError(i);
        new StringBuilder("-->onError<--").append(i);
    }

    @Override
    public final void onWarning(int i) {
        super.onWarning(i);
        new StringBuilder("-->onWarning<--").append(i);
    }

    @Override
    public final void onJoinChannelSuccess(String s, int i, int i2) {
        super.onJoinChannelSuccess(s, i, i2);
        new StringBuilder("-->onJoinChannelSuccess<--").append(s).append("  -->uid<--").append(i);
    }

    @Override
    public final void onUserMuteAudio(int i, boolean b) {
        new StringBuilder().append(i).append(" -->onUserMuteAudio<--");
    }

    @Override
    public final void onRejoinChannelSuccess(String s, int i, int i2) {
        super.onRejoinChannelSuccess(s, i, i2);
        new StringBuilder().append(i).append(" -->RejoinChannel<--");
    }

    @Override
    public final void onLeaveChannel(RtcStats rtcStats) {
        super.onLeaveChannel(rtcStats);
        // Cleared on any leave; it is set again only when the session user's own uid joins.
        this.presenter.inChannel = false;
    }

    @Override
    public final void onConnectionLost() {
        super.onConnectionLost();
    }

    @Override
    public final void onUserJoined(int i, int i2) {
        super.onUserJoined(i, i2);
        new StringBuilder("-->onUserJoined<--").append(i);
        if (i == AppStatus.getInstance().getUserSession().getUserId()) {
            this.presenter.inChannel = true;
        }
    }

    @Override
    public final void onClientRoleChanged(int i, int i2) {
        super.onClientRoleChanged(i, i2);
        // Role 1 is treated as broadcaster, matching the log label and the check in onUserOffline.
        this.presenter.clientRole = i2;
        new StringBuilder("-->onClientRoleChanged<--").append(i2 == 1 ? "主播" : "观众");
    }

    @Override
    public final void onUserOffline(int i, int i2) {
        super.onUserOffline(i, i2);
        new StringBuilder("-->onUserOffline<--").append(i).append("\n-->reason<--").append(i2);
        // The broadcaster-left notice is posted for the anchor regardless of the seat handling
        // below.
        if (i == this.presenter.anchorId) {
            this.presenter.post(() -> handleBroadcasterLeft());
        }
        // Seat cleanup runs only while not quitting and without an anchor host.
        if (!this.presenter.quitting && this.presenter.anchorHost == null) {
            if (i == this.presenter.anchorId) {
                // If the session user holds the seat and is in role 1, the role is switched before
                // the seat session is closed.
                if (!(this.presenter.chatListener.getWinner() == null || this.presenter.chatListener.getWinner().getUserId() != AppStatus.getInstance().getUserSession().getUserId() || this.presenter.clientRole != 1)) {
                    this.presenter.switchToBroadcaster();
                }
                // Closed directly here, while the seat-user branch below defers the close through
                // post.
                this.presenter.chatListener.clearWinner();
            } else if (this.presenter.chatListener != null && this.presenter.chatListener.getWinner() != null && this.presenter.chatListener.getWinner().getUserId() == i) {
                new StringBuilder("当前上麦用户：").append(i).append(" 已离开频道!");
                this.presenter.post(() -> closeSeatSession());
            }
        }
    }

    private void handleBroadcasterLeft() {
        if (this.presenter.view != null) {
            this.presenter.showError(this.presenter.context.getString(R.string.broadcaster_left));
            ((LiveRoomView) this.presenter.view).setLoading(false);
        }
    }

    private void closeSeatSession() {
        this.presenter.chatListener.clearWinner();
    }
}
