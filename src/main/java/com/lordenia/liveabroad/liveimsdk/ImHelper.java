/*
 * Registers as an app-wide message listener and keeps only messages whose conversation matches the
 * type and peer given at construction. The view field is shared with ImHelperHistoryCallback,
 * which delivers the history request started in init. Once destroy clears the view, both paths
 * drop their results.
 */
package com.lordenia.liveabroad.liveimsdk;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;

/**
 * Follows one conversation for a screen: init() loads its recent history and starts passing on its
 * new messages, which are marked read unless the screen is paused (from pause() until resume());
 * destroy() stops.
 */
public class ImHelper implements TIMMessageListener {
    /**
     * Package-private so the history callback can check it and call it; null after destroy.
     */
    DialogDailyCloseClickListener view;
    private final String peer;
    private final TIMConversationType type;
    private TIMConversation conversation;
    private boolean paused;

    public ImHelper(DialogDailyCloseClickListener view, String peer, TIMConversationType type) {
        this.view = view;
        this.peer = peer;
        this.type = type;
    }

    public void init() {
        paused = false;
        conversation = TIMManager.getInstance().getConversation(type, peer);
        TIMManager.getInstance().addMessageListener(this);
        // Asks for the 20 most recent messages; the answer arrives later through the callback.
        conversation.getMessage(20, null, new ImHelperHistoryCallback(this));
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        TIMManager.getInstance().removeMessageListener(this);
        view = null;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        if (view == null || list == null) {
            return false;
        }
        for (TIMMessage message : list) {
            TIMConversation from = message.getConversation();
            if (from == null || from.getType() != type || !from.getPeer().equals(peer)) {
                continue;
            }
            // While paused, the message is still passed on but stays unread.
            if (!paused) {
                from.setReadMessage(message, null);
            }
            view.onNewMessage(message);
        }
        // False leaves the messages unconsumed, so other registered listeners also receive them.
        return false;
    }
}
