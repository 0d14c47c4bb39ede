/*
 * Receives Agora RTC engine callbacks for AgoraTestActivity. The first-remote-video-frame callback
 * is posted to the activity's UI thread through runOnUiThread, so anything done there may touch
 * views. The other overrides, apart from onUserMuteAudio, pass straight to the
 * IRtcEngineEventHandler base implementation. The activity reference, set once in the constructor,
 * is the only state.
 */
package com.lordenia.liveabroad.activity;

import io.agora.rtc.IRtcEngineEventHandler;

final class AgoraEventHandler extends IRtcEngineEventHandler {

    /**
     * Kept only to reach the activity's UI thread; the handler holds it for its whole lifetime, so
     * the activity stays reachable while the engine keeps this handler.
     */
    private AgoraTestActivity activity;

    AgoraEventHandler(AgoraTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        // The uid, frame size and elapsed time are dropped; only the fact that a first frame
        // arrived is passed to the UI thread.
        activity.runOnUiThread(AgoraEventHandler::onFirstFrameShown);
    }

    private static void onFirstFrameShown() {
    }

    @Override
    public final void onError(int err) {
        super.onError(err);
    }

    @Override
    public final void onWarning(int warn) {
        super.onWarning(warn);
    }

    public final void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
    }

    public final void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onRejoinChannelSuccess(channel, uid, elapsed);
    }

    public final void onLeaveChannel(RtcStats stats) {
        super.onLeaveChannel(stats);
    }

    public final void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        super.onAudioVolumeIndication(speakers, totalVolume);
    }

    public final void onActiveSpeaker(int uid) {
        super.onActiveSpeaker(uid);
    }

    public final void onConnectionLost() {
        super.onConnectionLost();
    }

    public final void onStreamPublished(String url, int error) {
        super.onStreamPublished(url, error);
    }

    public final void onStreamUnpublished(String url) {
        super.onStreamUnpublished(url);
    }

    public final void onTranscodingUpdated() {
        super.onTranscodingUpdated();
    }

    public final void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
    }

    public final void onClientRoleChanged(int oldRole, int newRole) {
        super.onClientRoleChanged(oldRole, newRole);
    }

    public final void onUserMuteAudio(int uid, boolean muted) {
    }

    public final void onUserOffline(int uid, int reason) {
        super.onUserOffline(uid, reason);
    }
}
