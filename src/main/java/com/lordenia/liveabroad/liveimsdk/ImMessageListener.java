package com.lordenia.liveabroad.liveimsdk;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * What ImLiveManager reports to its screen: the conversation list it loaded, and each new message.
 */
public interface ImMessageListener {
    void onConversationsLoaded(List<TIMConversation> conversations);

    void onNewMessageReceived(TIMMessage message);
}
