/*
 * Plain mutable bean with a user id, nick and head image, each with a getter and setter; it does
 * no parsing or validation, and unset fields stay 0 or null.
 */
package com.lordenia.liveabroad.entity;

public class LinkableAnchor {
    private int userId;
    private String nick;
    private String headImg;

    public LinkableAnchor() {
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
}
