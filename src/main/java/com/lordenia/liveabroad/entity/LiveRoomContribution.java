/*
 * Mutable bean for one contribution user (userId, nick, headImg, goldLevel); LiveRoomInfo builds
 * it with fastjson's JSON.parseObject, which uses the no-argument constructor and the setters.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

public class LiveRoomContribution implements Serializable {
    private int userId;
    private String nick;
    private String headImg;
    /**
     * Copied as is from the JSON; a missing key leaves it 0.
     */
    private int goldLevel;

    public LiveRoomContribution() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getGoldLevel() {
        return goldLevel;
    }

    public void setGoldLevel(int goldLevel) {
        this.goldLevel = goldLevel;
    }
}
