package com.lordenia.liveabroad.mvp.presenter;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * RTC events of a call, passed to CallPresenter (they arrive on the main thread).
 */
final class CallRtcEventHandler extends IRtcEngineEventHandler {
    private final CallPresenter presenter;

    CallRtcEventHandler(CallPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        presenter.onChannelJoined();
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        presenter.onRemoteJoined(uid);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        presenter.onRemoteLeft();
    }
}
