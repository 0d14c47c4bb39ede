/*
 * The constructor registers the manager as a message listener at once, so new messages are passed
 * on even before loadConversations is called. release unregisters it and clears the listener,
 * which also silences a list answer that is still pending. accepts holds the mode rule and is used
 * both for the loaded list and for incoming messages.
 */
package com.lordenia.liveabroad.liveimsdk;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's IM conversations for a screen and passes it each new message. Mode 1 keeps to
 * one-to-one conversations; any other mode takes all. Registered from construction until release().
 */
public class ImLiveManager implements TIMMessageListener {
    ImMessageListener listener;
    final int mode;

    public ImLiveManager(ImMessageListener listener, int mode) {
        this.listener = listener;
        this.mode = mode;
        TIMManager.getInstance().addMessageListener(this);
    }

    /** Answers through listener.onConversationsLoaded on the main thread. */
    public void loadConversations() {
        TIMManager.getInstance().getConversationList(new ImLiveManagerListCallback(this));
    }

    public void release() {
        TIMManager.getInstance().removeMessageListener(this);
        listener = null;
    }

    boolean accepts(TIMConversation conversation) {
        // Example: mode 1 with a group conversation gives false; mode 0 gives true for any type.
        return mode != 1 || conversation.getType() == TIMConversationType.C2C;
    }

    /**
     * Returns a new list in the original order and leaves the given list as it is.
     */
    List<TIMConversation> filter(List<TIMConversation> conversations) {
        List<TIMConversation> result = new ArrayList<>();
        for (TIMConversation conversation : conversations) {
            if (accepts(conversation)) {
                result.add(conversation);
            }
        }
        return result;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        if (listener == null || list == null) {
            return false;
        }
        for (TIMMessage message : list) {
            // Messages without a conversation are skipped, since accepts has nothing to check.
            if (message.getConversation() != null && accepts(message.getConversation())) {
                listener.onNewMessageReceived(message);
            }
        }
        return false;
    }
}
