/*
 * Reads a live room entry from JSON: user id, image, type, title, audience count and an optional
 * nested user. It also offers a no-argument constructor and a two-argument one for entries built
 * in code.
 */
package com.lordenia.liveabroad.entity;

import org.json.JSONObject;
import java.io.Serializable;

/**
 * A live room in the room lists; the guest screen pages through a list of them.
 */
public class ChatListItem implements Serializable {
    private int userId;
    private String imgUrl;
    private int type;
    private String title;
    private int peopleNum;
    /**
     * Stays null unless the JSON has a "userInfo" object, so check for null before use.
     */
    public Userinfo mUserInfo;

    public ChatListItem() {
    }

    public ChatListItem(JSONObject jsonObject) {
        this.userId = jsonObject.optInt("userId");
        this.imgUrl = jsonObject.optString("imgUrl");
        this.type = jsonObject.optInt("type");
        this.title = jsonObject.optString("title");
        this.peopleNum = jsonObject.optInt("peopleNum");
        if (jsonObject.optJSONObject("userInfo") != null) {
            // The 1 is passed to Userinfo as given. This class does not use it.
            this.mUserInfo = new Userinfo(jsonObject.optJSONObject("userInfo"), 1);
        }
    }

    /**
     * Sets only userId and imgUrl. type and peopleNum stay 0, title stays null and mUserInfo stays
     * null.
     */
    public ChatListItem(int userId, String imgUrl) {
        this.userId = userId;
        this.imgUrl = imgUrl;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    /**
     * peopleNum has a setter, so the audience count can change after parsing. The other fields are
     * fixed once read.
     */
    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }
}
