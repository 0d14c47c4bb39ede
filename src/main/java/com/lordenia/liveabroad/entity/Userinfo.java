/*
 * Copies every key of one user JSON object into fields, using 0 for missing int and long keys and
 * an empty string for missing text keys. The type argument is neither read nor stored, so each
 * list kind gives the same result for the same JSON. Identity, levels, counts and flags have no
 * setters and keep their server values. Profile texts, location and birth can be overwritten
 * locally, for example after the user edits a profile. The nested PhotoBean and VideoBean are
 * separate small holders, and this Userinfo.VideoBean is a different type from the top-level
 * entity VideoBean.
 */
package com.lordenia.liveabroad.entity;

import org.json.JSONObject;
import java.io.Serializable;

/**
 * A user as the server sends it in lists, cards and the profile (userInfo objects); the int given with
 * the JSON is the kind of list it came from (1 cards and profiles, 3 the watch list), which carry the
 * same keys. Option fields (profession, height, income, ...) hold the display texts.
 */
public class Userinfo implements Serializable {
    private int userId;
    private String nick;
    private String headImg;
    private int isAuth;
    private int isVip;
    private int diamondLevel;
    private int goldLevel;
    private String nationImg;
    private String nation;
    private String province;
    private String city;
    private int age;
    private String brief;
    private int photoNum;
    private int videoNum;
    /**
     * Read with optLong like birth, so these values may exceed the int range. A missing key gives
     * 0.
     */
    private long lastLoginTime;
    private int distance;
    private int isOnline;
    private int isShow;
    private long birth;
    private String expect;
    private String profession;
    private String height;
    private String appearance;
    private String hairColor;
    private String eyeColor;
    private String income;
    private String smoking;
    private String drink;

    /**
     * The keys must match the server's names exactly. A misspelled or renamed key is not reported
     * and simply leaves 0 or an empty string, so a user with no "nick" shows a blank name rather
     * than failing.
     */
    public Userinfo(JSONObject jsonObject, int type) {
        this.userId = jsonObject.optInt("userId");
        this.nick = jsonObject.optString("nick");
        this.headImg = jsonObject.optString("headImg");
        this.isAuth = jsonObject.optInt("isAuth");
        this.isVip = jsonObject.optInt("isVip");
        this.diamondLevel = jsonObject.optInt("diamondLevel");
        this.goldLevel = jsonObject.optInt("goldLevel");
        this.nationImg = jsonObject.optString("nationImg");
        this.nation = jsonObject.optString("nation");
        this.province = jsonObject.optString("province");
        this.city = jsonObject.optString("city");
        this.age = jsonObject.optInt("age");
        this.brief = jsonObject.optString("brief");
        this.photoNum = jsonObject.optInt("photoNum");
        this.videoNum = jsonObject.optInt("videoNum");
        this.lastLoginTime = jsonObject.optLong("lastLoginTime");
        this.distance = jsonObject.optInt("distance");
        this.isOnline = jsonObject.optInt("isOnline");
        this.isShow = jsonObject.optInt("isShow");
        this.birth = jsonObject.optLong("birth");
        this.expect = jsonObject.optString("expect");
        this.profession = jsonObject.optString("profession");
        this.height = jsonObject.optString("height");
        this.appearance = jsonObject.optString("appearance");
        this.hairColor = jsonObject.optString("hairColor");
        this.eyeColor = jsonObject.optString("eyeColor");
        this.income = jsonObject.optString("income");
        this.smoking = jsonObject.optString("smoking");
        this.drink = jsonObject.optString("drink");
    }

    public int getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    /**
     * The setters touch only local fields and send nothing anywhere, so a changed value lasts only
     * as long as this object does.
     */
    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getDiamondLevel() {
        return diamondLevel;
    }

    public int getGoldLevel() {
        return goldLevel;
    }

    public String getNationImg() {
        return nationImg;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Age is stored as sent and not derived from birth. After setBirth, getAge still returns the
     * server's value until a new Userinfo is built from fresh JSON.
     */
    public int getAge() {
        return age;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public int getDistance() {
        return distance;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public int getIsShow() {
        return isShow;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getExpect() {
        return expect;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAppearance() {
        return appearance;
    }

    public void setAppearance(String appearance) {
        this.appearance = appearance;
    }

    public String getHairColor() {
        return hairColor;
    }

    public void setHairColor(String hairColor) {
        this.hairColor = hairColor;
    }

    public String getEyeColor() {
        return eyeColor;
    }

    public void setEyeColor(String eyeColor) {
        this.eyeColor = eyeColor;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getSmoking() {
        return smoking;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public String getDrink() {
        return drink;
    }

    public void setDrink(String drink) {
        this.drink = drink;
    }

    /**
     * Holds one photo path from a JSON object, or an empty string when imgPath is absent.
     */
    public static class PhotoBean implements Serializable {
        private String imgPath;

        public PhotoBean(JSONObject jsonObject) {
            this.imgPath = jsonObject.optString("imgPath");
        }

        public String getImgPath() {
            return imgPath;
        }
    }

    /**
     * Holds a video URL and its cover URL. It is Serializable like the outer class, so it can be
     * passed on its own in a Bundle.
     */
    public static class VideoBean implements Serializable {
        private String url;
        private String coverUrl;

        public VideoBean(JSONObject jsonObject) {
            this.url = jsonObject.optString("url");
            this.coverUrl = jsonObject.optString("coverUrl");
        }

        /**
         * Builds a video entry from strings already at hand, with no JSON. Null values are stored
         * as given, unlike the JSON constructor, which yields empty strings.
         */
        public VideoBean(String url, String coverUrl) {
            this.url = url;
            this.coverUrl = coverUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getCoverUrl() {
            return coverUrl;
        }
    }
}
