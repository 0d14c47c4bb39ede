package com.lordenia.liveabroad.entityBus;

/**
 * Posted (delayed) by the host screen when an arena match starts (type 1) or is found (type 2, with the
 * opponent's avatar and nick).
 */
public class ArenaMatchEvent {
    private int type;
    private String headImg;
    private String nick;

    public ArenaMatchEvent(int type, String headImg, String nick) {
        this.type = type;
        this.headImg = headImg;
        this.nick = nick;
    }

    public int getType() {
        return type;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNick() {
        return nick;
    }
}
