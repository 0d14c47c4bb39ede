/*
 * Holds one user video entry and builds it from a server JSON object using org.json's opt*
 * readers. Missing keys therefore fall back to 0 for ints and "" for strings instead of throwing,
 * with one exception noted on the constructor. A no-argument constructor allows filling the entry
 * through setters instead.
 */
package com.lordenia.liveabroad.entity;

import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class PengItem implements Serializable {

    /**
     * Leaves every field at 0 or null for setter-based filling.
     */
    public PengItem() {
    }


    private int lvbStatus;
    private int videoId;
    private int userId;
    private String url;
    private String coverUrl;
    private String userNick;
    private int isOnline;
    private int isAuth;
    private int isWatch;
    /**
     * Not read by the JSON constructor, so after parsing it stays 0 until setLockTime is called.
     */
    private int lockTime;
    private String headImg;
    private int videoPrice;
    private int voicePrice;

    /**
     * The "userSet" object must be present: optJSONObject returns null when the key is missing or
     * is not an object, and the next line would then throw NullPointerException. The prices come
     * from that nested object and the other fields from the top level. For example,
     * {"userId":5,"userSet":{"videoPrice":20}} gives userId 5, videoPrice 20 and voicePrice 0.
     */
    public PengItem(JSONObject jsonObject) {
        JSONObject json = jsonObject.optJSONObject("userSet");
        videoPrice = json.optInt("videoPrice");
        voicePrice = json.optInt("voicePrice");
        userId = jsonObject.optInt("userId");
        videoId = jsonObject.optInt("videoId");
        isOnline = jsonObject.optInt("isOnline");
        isAuth = jsonObject.optInt("isAuth");
        isWatch = jsonObject.optInt("isWatch");
        url = jsonObject.optString("url");
        coverUrl = jsonObject.optString("coverUrl");
        // The raw "nick" value ("" if absent) is passed through FileSizeUtils.truncate with 6
        // before it is stored, so userNick can differ from the server string.
        userNick = FileSizeUtils.truncate(jsonObject.optString("nick"), 6);
        headImg = jsonObject.optString("headImg");
        lvbStatus = jsonObject.optInt("lvbStatus");
    }

    public int getLvbStatus() {
        return lvbStatus;
    }

    public void setLvbStatus(int lvbStatus) {
        this.lvbStatus = lvbStatus;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getIsWatch() {
        return isWatch;
    }

    public void setIsWatch(int isWatch) {
        this.isWatch = isWatch;
    }

    public int getLockTime() {
        return lockTime;
    }
    public int getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(int videoPrice) {
        this.videoPrice = videoPrice;
    }

    public int getVoicePrice() {
        return voicePrice;
    }

    public void setVoicePrice(int voicePrice) {
        this.voicePrice = voicePrice;
    }

    public void setLockTime(int lockTime) {
        this.lockTime = lockTime;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }
}
