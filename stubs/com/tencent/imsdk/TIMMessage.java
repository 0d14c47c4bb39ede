// Stand-in for the Tencent IM SDK (not served): a message of text and custom elements, which the
// IM relay of the server replacement carries between users.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private String msgId;
    private String sender;
    private long time;
    private TIMConversation conversation;

    public TIMMessage() {
        msgId = UUID.randomUUID().toString();
        sender = TIMManager.getInstance().getLoginUser();
        time = System.currentTimeMillis() / 1000;
    }

    /** Returns 0 when the element was added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elems.size();
    }

    /** Null when i is out of range. */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Send time in seconds. */
    public long timestamp() {
        return time;
    }

    List<TIMElem> elems() {
        return elems;
    }

    void setReceived(String msgId, String sender, long time, TIMConversation conversation) {
        this.msgId = msgId;
        this.sender = sender;
        this.time = time;
        this.conversation = conversation;
    }

    void setOutgoing(String sender, TIMConversation conversation) {
        this.sender = sender;
        this.conversation = conversation;
    }

    @Override
    public String toString() {
        return "TIMMessage{" + msgId + " from " + sender + " in "
                + (conversation == null ? "-" : conversation.getType() + ":" + conversation.getPeer())
                + ", " + elems.size() + " elements}";
    }
}
