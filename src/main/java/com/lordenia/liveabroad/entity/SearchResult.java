/*
 * Copies one user's id, nick and head image out of a JSON object. A missing userId reads as 0, and
 * a missing nick or headImage reads as an empty string.
 */
package com.lordenia.liveabroad.entity;

import org.json.JSONObject;

public class SearchResult {
    private int userId;
    private String nick;
    private String headImage;

    public SearchResult(JSONObject jsonObject) {
        this.userId = jsonObject.optInt("userId");
        this.nick = jsonObject.optString("nick");
        this.headImage = jsonObject.optString("headImage");
    }

    public int getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadImage() {
        return headImage;
    }
}
