/*
 * Reads a user's profile from one JSON object into read-only fields. Missing number keys give 0
 * and missing text keys give an empty string.
 */
package com.lordenia.liveabroad.entity;

import org.json.JSONObject;

public class DialogBean {
    private int userId;
    private String nick;
    private String nation;
    private String province;
    private String city;
    /**
     * A missing or non-numeric "age" gives 0.
     */
    private int age;
    private String brief;
    private int photoNum;
    private int videoNum;
    /**
     * isVip and isAuth are kept as ints, exactly as the JSON gives them.
     */
    private int isVip;
    private int isAuth;
    private String headImg;
    private String nationImg;

    /**
     * Every field is read with an opt call, so a missing key never throws. It gives 0 for a number
     * and an empty string for text. A null jsonObject, however, makes the first call throw.
     */
    public DialogBean(JSONObject jsonObject) {
        this.userId = jsonObject.optInt("userId");
        this.nick = jsonObject.optString("nick");
        this.nation = jsonObject.optString("nation");
        this.province = jsonObject.optString("province");
        this.city = jsonObject.optString("city");
        this.age = jsonObject.optInt("age");
        this.brief = jsonObject.optString("brief");
        this.photoNum = jsonObject.optInt("photoNum");
        this.videoNum = jsonObject.optInt("videoNum");
        this.isVip = jsonObject.optInt("isVip");
        this.isAuth = jsonObject.optInt("isAuth");
        this.headImg = jsonObject.optString("headImg");
        this.nationImg = jsonObject.optString("nationImg");
    }

    public int getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getNation() {
        return nation;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public int getAge() {
        return age;
    }

    public String getBrief() {
        return brief;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNationImg() {
        return nationImg;
    }
}
