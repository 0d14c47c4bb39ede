/*
 * Passes the loaded conversations through the manager's mode filter to its listener, unless
 * release has cleared the listener by the time the answer arrives.
 */
package com.lordenia.liveabroad.liveimsdk;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation list for ImLiveManager; a failed load reports an empty list.
 */
final class ImLiveManagerListCallback implements TIMValueCallBack<List<TIMConversation>> {
    private final ImLiveManager manager;

    ImLiveManagerListCallback(ImLiveManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(List<TIMConversation> conversations) {
        if (manager.listener != null) {
            manager.listener.onConversationsLoaded(manager.filter(conversations));
        }
    }

    @Override
    public void onError(int code, String desc) {
        if (manager.listener != null) {
            // A failure gives an empty list, so the screen still receives an answer.
            manager.listener.onConversationsLoaded(new ArrayList<>());
        }
    }
}
