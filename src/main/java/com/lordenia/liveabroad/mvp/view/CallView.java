/*
 * The one-to-one call screen that CallPresenter drives. It hears waiting, connected and ended
 * states, shows the call's income and balances, and supplies the layout for the video renderers.
 */
package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.liveimsdk.TRTCVideoViewLayout;
import com.tencent.imsdk.TIMMessage;
import java.util.List;
import org.json.JSONObject;

/**
 * The one-to-one call screen.
 */
public interface CallView<T> extends BaseView<T> {
    /**
     * Called from the 1006 update after the session's gold has been stored.
     */
    void onCoinsChanged(int coins);

    void onCallWaiting();

    void setCameraButtonSelected(boolean selected);

    void setMuteButtonSelected(boolean selected);

    void setSpeakerButtonSelected(boolean selected);

    void onCallConnected();

    /**
     * Can come more than once, from a refusal, a hang-up or an invite that failed to send.
     */
    void onCallEnded();

    void showSendGift(JSONObject param);

    void startCallTimer();

    void setCoinIncome(int coinIncome);

    void setStarIncome(int starIncome);

    void refreshCoinBalance();

    void refreshBeanBalance();

    void reportCallDuration();

    /**
     * When true, CallPresenter starts billing as the remote user joins, but only after this side
     * has joined the channel.
     */
    boolean isIncomingCall();

    void onMessageSent(int code, TIMMessage message);

    void onMessagesLoaded(List<TIMMessage> messages);

    void onMessageReceived(TIMMessage message);

    void onNewMessage(TIMMessage message);

    void onRemoteJoined();

    void onRemoteLeft();

    void onRemoteVideoChanged();

    /**
     * Renderer views are added only when this is a ViewGroup. Otherwise no video view is attached.
     */
    TRTCVideoViewLayout getVideoViewLayout();
}
