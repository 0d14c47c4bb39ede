package com.lordenia.liveabroad.presenter.call;

import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.mvp.presenter.CallPresenter;
import com.lordenia.liveabroad.mvp.presenter.CallSignaling;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

/**
 * A call request that arrives while this user is already in a call: the caller (peer) is told the
 * user is busy (trtc_action 1002), which closes its call screen. The other user of the open call
 * is not a new caller: its accept (also 1000) belongs to the call screen.
 */
public final class CallRequestHandler implements TIMValueCallBack<TIMMessage> {
    private final String peer;

    public CallRequestHandler(String peer) {
        this.peer = peer;
    }

    public final void handleCallRequest(TRTCParam request) {
        if (CallPresenter.isActivePeer(peer)) {
            return;
        }
        TIMMessage message = CallSignaling.buildMessage(1002, request, request.getTrtc_callType(), null);
        if (message != null) {
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).sendMessage(message, this);
        }
    }

    @Override
    public void onSuccess(TIMMessage message) {
    }

    @Override
    public void onError(int code, String desc) {
    }
}
