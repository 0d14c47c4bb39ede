/*
 * Holds an id, nick and head image, built either from a JSONObject through opt getters or directly
 * from a nick and an id.
 */
package com.lordenia.liveabroad.entity;

import org.json.JSONObject;

public class PopBean {
    private int id;
    private String headImg;
    private String nick;

    public PopBean(JSONObject jsonObject) {
        this.id = jsonObject.optInt("id");
        this.headImg = jsonObject.optString("headImg");
        this.nick = jsonObject.optString("nick");
    }

    /**
     * Leaves headImg null, whereas the JSON constructor gives an empty string when that key is
     * missing.
     */
    public PopBean(String nick, int id) {
        this.nick = nick;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNick() {
        return nick;
    }
}
