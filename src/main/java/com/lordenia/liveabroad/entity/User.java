/*
 * Builds a user profile and session from a JSON object that nests a "userData" object next to
 * top-level keys for tokens, signatures, author flags and two optional sub-objects,
 * "videoMatchParam" and "systemParam". The single constructor does all parsing, and each key it
 * reads falls back to a fixed default when missing. Fields the constructor never reads keep their
 * initializers until a setter changes them. Several parsed values have getters but no setters, so
 * they stay as parsed for the life of the object.
 */
package com.lordenia.liveabroad.entity;

import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class User implements Serializable {

    private int userId = -1;
    private int sex = 0;
    /**
     * The constructor never reads a birth key, so this value stays until setBirth is called.
     */
    private long birth = -1641024000;
    /**
     * Stored as a long but filled through optInt, so a parsed age is limited to the int range.
     */
    private long age = 0;
    private int nationId = 0;
    private int provinceId = 0;
    private int cityId = 0;
    private String nation = "";
    private String province = "";
    private String city = "";

    /**
     * height through eyeColor, plus expect and brief, are not parsed from JSON; their -1 or ""
     * persists until their setters run.
     */
    private int height = -1;
    private int profession = -1;
    private int income = -1;
    private int smoking = -1;
    private int drink = -1;
    private int hairColor = -1;
    private int eyeColor = -1;
    private String treasureTag = "";
    private String appearance = "";
    private String expect = "";
    private String headImage = "";
    private String nick = "";
    private String brief = "";
    private long lastLoginDate = -1;
    /**
     * verifyStatus -1, isVip 2 and isInfo 2 match the fallbacks the constructor passes to optInt,
     * so a missing key gives the same value as the initializer.
     */
    private int verifyStatus = -1;
    private int isVip = 2;
    private int isInfo = 2;
    /**
     * No JSON source; it stays 0 until setFreeLetterCount is called.
     */
    private int freeLetterCount = 0;
    private int fansNum = 0;
    private int diamondSum = 0;
    /**
     * Never parsed; it reads -1 until setUserType is called.
     */
    private int userType = -1;
    private String userToken;
    private String autoToken;
    private int bindPhone ;
    private int goldLevel;
    private int diamondLevel;
    private int beans;
    private int stars;
    private int version;
    private String getWay;
    private String use;

    private int gold;
    private int diamond;
    private int countryType;
    private String userTLSSign;
    private String userSignH5;
    private String userTrtcSig;
    private int isAuthor;
    private int isVideoAuthor;
    private String groupId = "";
    private int freezeTime;
    private int confirmTtl;
    private int videoMatchSwitch;
    private int dynCommitPrice;
    private int secretPhotoPrice;
    /**
     * Account state from the top-level "state" key; 0 when missing. StartActivity sends state 2
     * back to the login screen.
     */
    private int state;

    public String getGroupId() {
        return groupId;
    }

    public int getFreezeTime() {
        return freezeTime;
    }

    public int getConfirmTtl() {
        return confirmTtl;
    }

    public int getVideoMatchSwitch() {
        return videoMatchSwitch;
    }

    public int getGoldLevel() {
        return goldLevel;
    }

    public int getDiamondLevel() {
        return diamondLevel;
    }

    /**
     * The getter names differ from the fields: getUserBeans, getUserStars and getUserVersion
     * return beans, stars and version.
     */
    public int getUserBeans() {
        return beans;
    }

    public int getUserStars() {
        return stars;
    }

    public int getUserVersion() {
        return version;
    }

    public String getGetWay() {
        return getWay;
    }

    public String getUse() {
        return use;
    }

    /**
     * userData must be present as a JSON object. Otherwise optJSONObject returns null, and the
     * first data.optInt call throws NullPointerException before any other field is set.
     */
    public User(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("userData");
        // Taken from the top level, not from userData, and it is 1 when the key is missing.
        bindPhone = jsonObject.optInt("bindPhone",1);
        // The 0 fallback overwrites the -1 initializer, so a parsed User whose userData lacks
        // userId reports 0, not -1.
        userId = data.optInt("userId", 0);
        sex = data.optInt("sex", 0);

        verifyStatus = data.optInt("verifyStatus", -1);
        isVip = data.optInt("isVip", 2);
        age = data.optInt("age", 0);
        // No explicit fallback is given, so a missing goldLevel or diamondLevel becomes 0 through
        // optInt.
        goldLevel = data.optInt("goldLevel");
        diamondLevel = data.optInt("diamondLevel");
        beans = data.optInt("beans", 0);
        stars = data.optInt("stars", 0);
        // Defaults to 1, not 0, when the key is absent.
        version = data.optInt("version", 1);
        getWay = data.optString("getWay", "");
        use = data.optString("use", "");
        lastLoginDate = data.optLong("lastLoginDate", -1);
        // The JSON key is "headImg", while the field is headImage.
        headImage = data.optString("headImg", "");
        // The stored nick is whatever FileSizeUtils.truncate returns for the raw string and 6.
        // setNick stores its argument without this step.
        nick = FileSizeUtils.truncate(data.optString("nick", ""), 6);
        gold = data.optInt("gold", 0);
        diamond = data.optInt("diamond", 0);
        treasureTag = data.optString("treasureTag", "");
        appearance = data.optString("appearance", "");
        diamondSum = data.optInt("diamondSum", 0);
        fansNum = data.optInt("fansNum", 0);
        // Defaults to 1 when absent.
        countryType = data.optInt("countryType", 1);

        // Top-level "auth" feeds userToken and "token" feeds autoToken. Swapping these keys would
        // swap the two credentials.
        userToken = jsonObject.optString("auth", "");
        autoToken = jsonObject.optString("token", "");
        isInfo = jsonObject.optInt("isInfo", 2);
        userTLSSign = jsonObject.optString("userImSig", "");//tls签名
        userSignH5 = jsonObject.optString("userSign", "");
        userTrtcSig = jsonObject.optString("userTrtcSig", "");//trtc鉴权签名
        isAuthor = jsonObject.optInt("isAuthor", 0);
        isVideoAuthor = jsonObject.optInt("isVideoAuthor", 0);
        // nationId is the only location value parsed. provinceId, cityId and the nation, province
        // and city names keep 0 or "" from their initializers.
        nationId = data.optInt("nationId");





        // If videoMatchParam is absent or not an object, groupId stays "" and freezeTime and
        // confirmTtl stay 0. When it is present, missing keys give the same values, because
        // optString and optInt fall back to "" and 0.
        JSONObject videoObject = jsonObject.optJSONObject("videoMatchParam");
        if (videoObject!=null){
            groupId = videoObject.optString("groupId");
            freezeTime = videoObject.optInt("freezeTime");
            confirmTtl = videoObject.optInt("confirmTtl");
        }
        // Read from the top level, although the other match values come from inside
        // videoMatchParam.
        videoMatchSwitch = jsonObject.optInt("videoMatchSwitch");

        // Without systemParam both prices stay 0, which matches the explicit 0 fallbacks used
        // inside the block.
        JSONObject systemParam = jsonObject.optJSONObject("systemParam");
        if (systemParam!=null){
            dynCommitPrice = systemParam.optInt("dynCommitPrice",0);
            secretPhotoPrice = systemParam.optInt("secretPhotoPrice",0);
        }
        state = jsonObject.optInt("state", 0);

    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }


    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getNationId() {
        return nationId;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public int getFreeLetterCount() {
        return freeLetterCount;
    }

    public void setFreeLetterCount(int freeLetterCount) {
        this.freeLetterCount = freeLetterCount;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getDiamondSum() {
        return diamondSum;
    }

    public void setDiamondSum(int diamondSum) {
        this.diamondSum = diamondSum;
    }

    public void setNationId(int nationId) {
        this.nationId = nationId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getCountryType() {
        return countryType;
    }

    public void setCountryType(int countryType) {
        this.countryType = countryType;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getNation() {
        return nation;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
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

    public int getProfession() {
        return profession;
    }

    public long getAge() {
        return age;
    }

    public void setAge(long age) {
        this.age = age;
    }

    public long getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(long lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getAutoToken() {
        return autoToken;
    }

    public void setAutoToken(String autoToken) {
        this.autoToken = autoToken;
    }

    public int getIsInfo() {
        return isInfo;
    }

    public void setIsInfo(int isInfo) {
        this.isInfo = isInfo;
    }

    public void setProfession(int profession) {
        this.profession = profession;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTreasureTag() {
        return treasureTag;
    }

    public void setTreasureTag(String treasureTag) {
        this.treasureTag = treasureTag;
    }

    public String getAppearance() {
        return appearance;
    }

    public void setAppearance(String appearance) {
        this.appearance = appearance;
    }

    public int getSmoking() {
        return smoking;
    }

    public void setSmoking(int smoking) {
        this.smoking = smoking;
    }

    public int getDrink() {
        return drink;
    }

    public void setDrink(int drink) {
        this.drink = drink;
    }

    public int getHairColor() {
        return hairColor;
    }

    public void setHairColor(int hairColor) {
        this.hairColor = hairColor;
    }

    public int getEyeColor() {
        return eyeColor;
    }

    public void setEyeColor(int eyeColor) {
        this.eyeColor = eyeColor;
    }

    public String getExpect() {
        return expect;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getUserTLSSign() {
        return userTLSSign;
    }

    public String getUserSignH5() {
        return userSignH5;
    }

    public String getUserTrtcSig() {
        return userTrtcSig;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public int getIsVideoAuthor() {
        return isVideoAuthor;
    }

    public int getDynCommitPrice() {
        return dynCommitPrice;
    }

    public int getState() {
        return state;
    }

    public int getSecretPhotoPrice() {
        return secretPhotoPrice;
    }
}
