/*
 * Reads the current video, voice and message chat prices from one JSON object, together with a
 * minimum and maximum for each of the three. Missing keys read as 0, so an absent bound looks the
 * same as a bound of 0. Only the three current prices have setters, which lets a screen change a
 * price while the bounds stay as the server sent them.
 */
package com.lordenia.liveabroad.entity;

import org.json.JSONObject;

public class SetPriceBean {
    private int videoChatPrice;
    private int voiceChatPrice;
    private int msgChatPrice;
    private int videoChatMaxPrice;
    private int videoChatMinPrice;
    private int voiceChatMaxPrice;
    private int voiceChatMinPrice;
    private int msgChatMaxPrice;
    private int msgChatMinPrice;

    public SetPriceBean(JSONObject jsonObject) {
        this.videoChatPrice = jsonObject.optInt("videoChatPrice");
        this.voiceChatPrice = jsonObject.optInt("voiceChatPrice");
        this.msgChatPrice = jsonObject.optInt("msgChatPrice");
        this.videoChatMaxPrice = jsonObject.optInt("videoChatMaxPrice");
        this.videoChatMinPrice = jsonObject.optInt("videoChatMinPrice");
        this.voiceChatMaxPrice = jsonObject.optInt("voiceChatMaxPrice");
        this.voiceChatMinPrice = jsonObject.optInt("voiceChatMinPrice");
        this.msgChatMaxPrice = jsonObject.optInt("msgChatMaxPrice");
        this.msgChatMinPrice = jsonObject.optInt("msgChatMinPrice");
    }

    public int getVideoChatPrice() {
        return videoChatPrice;
    }

    /**
     * Nothing here checks a price against its bounds. With bounds 10 and 100, for example,
     * setVideoChatPrice(500) is stored unchanged, so any caller that needs the range must compare
     * against the min and max getters itself.
     */
    public void setVideoChatPrice(int videoChatPrice) {
        this.videoChatPrice = videoChatPrice;
    }

    public int getVoiceChatPrice() {
        return voiceChatPrice;
    }

    public void setVoiceChatPrice(int voiceChatPrice) {
        this.voiceChatPrice = voiceChatPrice;
    }

    public int getMsgChatPrice() {
        return msgChatPrice;
    }

    public void setMsgChatPrice(int msgChatPrice) {
        this.msgChatPrice = msgChatPrice;
    }

    public int getVideoChatMaxPrice() {
        return videoChatMaxPrice;
    }

    public int getVideoChatMinPrice() {
        return videoChatMinPrice;
    }

    public int getVoiceChatMaxPrice() {
        return voiceChatMaxPrice;
    }

    public int getVoiceChatMinPrice() {
        return voiceChatMinPrice;
    }

    public int getMsgChatMaxPrice() {
        return msgChatMaxPrice;
    }

    public int getMsgChatMinPrice() {
        return msgChatMinPrice;
    }
}
