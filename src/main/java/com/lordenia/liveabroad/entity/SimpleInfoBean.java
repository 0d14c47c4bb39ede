/*
 * Reads a user's id, nick, head image and isAuth value from one JSON object, using 0 or an empty
 * string for missing keys. It is Serializable, so a whole bean can be put into a Bundle, and no
 * field changes after construction.
 */
package com.lordenia.liveabroad.entity;

import org.json.JSONObject;
import java.io.Serializable;

public class SimpleInfoBean implements Serializable {
    private int userId;
    private String nick;
    private String headImage;
    private int isAuth;

    public SimpleInfoBean(JSONObject jsonObject) {
        this.userId = jsonObject.optInt("userId");
        this.nick = jsonObject.optString("nick");
        this.headImage = jsonObject.optString("headImage");
        this.isAuth = jsonObject.optInt("isAuth");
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

    public int getIsAuth() {
        return isAuth;
    }
}
