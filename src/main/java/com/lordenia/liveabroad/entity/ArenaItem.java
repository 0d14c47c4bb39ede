package com.lordenia.liveabroad.entity;

/**
 * Mutable record of a sending and a receiving user, with their ids and image URLs, the sender's
 * nickname and a diamond value; all state moves only through the getters and setters. Only the
 * sender side has a nickname field.
 */
public class ArenaItem {

    private int userIdFrom;
    /**
     * A String rather than a number, and null until setDiamond runs.
     */
    private String diamond;
    private int userIdTo;
    private String imgUrlFrom;
    private String imgUrlTo;
    private String nickFrom;

    public int getUserIdFrom() {
        return userIdFrom;
    }

    public void setUserIdFrom(int userIdFrom) {
        this.userIdFrom = userIdFrom;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public int getUserIdTo() {
        return userIdTo;
    }

    public void setUserIdTo(int userIdTo) {
        this.userIdTo = userIdTo;
    }

    public String getImgUrlFrom() {
        return imgUrlFrom;
    }

    public void setImgUrlFrom(String imgUrlFrom) {
        this.imgUrlFrom = imgUrlFrom;
    }

    public String getImgUrlTo() {
        return imgUrlTo;
    }

    public void setImgUrlTo(String imgUrlTo) {
        this.imgUrlTo = imgUrlTo;
    }

    public String getNickFrom() {
        return nickFrom;
    }

    public void setNickFrom(String nickFrom) {
        this.nickFrom = nickFrom;
    }
}
