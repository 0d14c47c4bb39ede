package com.lordenia.liveabroad.liveimsdk;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

/**
 * A conversation row: the IM conversation plus its last message, from which the other side's nick,
 * avatar and auth flag are read (im_custom_*from keys when the peer sent it, *to keys when this
 * user did). Two rows are equal when they are the same conversation; rows sort newest first.
 */
public class ImConversation implements Comparable<ImConversation> {
    private final TIMConversation conversation;
    private TIMMessage lastMessage;
    private boolean selected;

    public ImConversation(TIMConversation conversation) {
        this.conversation = conversation;
        this.lastMessage = conversation == null ? null : conversation.getLastMsg();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMConversationType getType() {
        return conversation == null ? TIMConversationType.Invalid : conversation.getType();
    }

    public String getPeer() {
        return conversation == null ? "" : conversation.getPeer();
    }

    public void setLastMessage(TIMMessage message) {
        this.lastMessage = message;
    }

    /** The last message's text, or the "content" of its custom payload, or "". */
    public String getLastMessage() {
        if (lastMessage == null) {
            return "";
        }
        LiveImMessage message = new LiveImMessage(lastMessage);
        if (message.getText() != null && !message.getText().isEmpty()) {
            return message.getText();
        }
        return message.getCustomJson().optString("content");
    }

    /** Seconds; 0 without a last message. */
    public long getLastTime() {
        return lastMessage == null ? 0 : lastMessage.timestamp();
    }

    public String getNick() {
        String nick = peerValue("im_custom_nickfrom", "im_custom_nickto");
        return nick.isEmpty() ? getPeer() : nick;
    }

    public String getAvatar() {
        return peerValue("im_custom_imagefrom", "im_custom_imageto");
    }

    public int getAuthType() {
        String auth = peerValue("im_custom_authfrom", "im_custom_authto");
        try {
            return auth.isEmpty() ? 0 : Integer.parseInt(auth);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isSelected() {
        return selected;
    }

    private String peerValue(String fromKey, String toKey) {
        if (lastMessage == null) {
            return "";
        }
        boolean fromPeer = getPeer().equals(lastMessage.getSender());
        return new LiveImMessage(lastMessage).getCustomJson().optString(fromPeer ? fromKey : toKey);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImConversation)) {
            return false;
        }
        ImConversation other = (ImConversation) o;
        return getType() == other.getType() && getPeer().equals(other.getPeer());
    }

    @Override
    public int hashCode() {
        return getType().hashCode() * 31 + getPeer().hashCode();
    }

    @Override
    public int compareTo(ImConversation other) {
        return Long.compare(other.getLastTime(), getLastTime());
    }
}
