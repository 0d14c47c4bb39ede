/*
 * Serializable record of one bid winner: identity, levels, flags, timers, and the guest live id
 * and price, both kept as Strings. It has no constructor or logic beyond accessors, so unset ints
 * read 0 and Strings read null. Because the class is Serializable, every non-transient field here,
 * all ints and Strings, goes into the serialized form.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

public class BidWinner implements Serializable {
    private int userId;
    private int goldLevel;//金星
    private int diamondLevel;//钻星
    private int sex;

    /**
     * The flags are plain ints, so values other than 1 or 0 are stored as given; nothing here
     * checks them.
     */
    private int isAuth; // int 是否视频认证 1是 0否
    private int isVip;  // int 是否VIP 1是 0否
    private int protectDuration;

    private int waitTime;//等待页 等待计时
    private int duration;//聊天计时
    private String nick;
    private String headImg;
    private String guestLiveId;
    /**
     * Kept as a String, so the value is stored and returned exactly as set, with no formatting or
     * parsing.
     */
    private String price;

    public int getGoldLevel() {
        return goldLevel;
    }

    public void setGoldLevel(int goldLevel) {
        this.goldLevel = goldLevel;
    }

    public int getDiamondLevel() {
        return diamondLevel;
    }

    public void setDiamondLevel(int diamondLevel) {
        this.diamondLevel = diamondLevel;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getProtectDuration() {
        return protectDuration;
    }

    public void setProtectDuration(int protectDuration) {
        this.protectDuration = protectDuration;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public String getGuestLiveId() {
        return guestLiveId;
    }

    public void setGuestLiveId(String guestLiveId) {
        this.guestLiveId = guestLiveId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Prints only userId, nick, headImg, guestLiveId and price; the levels, sex, flags and timers
     * are left out of the string.
     */
    @Override
    public String toString() {
        return "BidWinner{" +
                "userId=" + userId +
                ", nick='" + nick + '\'' +
                ", headImg='" + headImg + '\'' +
                ", guestLiveId='" + guestLiveId + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
