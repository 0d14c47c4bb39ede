/*
 * Reads userId, nick and headImg from a JSONObject once in the constructor and exposes them
 * read-only; missing keys give 0 or the empty string.
 */
package com.lordenia.liveabroad.entity;

import org.json.JSONObject;

public class InviteBean {
    private int userId;
    private String nick;
    private String headImg;

    public InviteBean(JSONObject jsonObject) {
        this.userId = jsonObject.optInt("userId");
        this.nick = jsonObject.optString("nick");
        this.headImg = jsonObject.optString("headImg");
    }

    public int getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadImg() {
        return headImg;
    }
}
