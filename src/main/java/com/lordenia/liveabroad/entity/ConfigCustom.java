/*
 * Holds the app's startup configuration read from a server JSON response, together with
 * client-side list filter, price and push-token state. The JSONObject constructor reads the
 * required sections with getJSONObject and the optional flags with opt* defaults. As a side effect
 * it stores a parsed string array into the static HanziHolder.hanzis. Filter, price and push-token
 * fields are never filled from the response; they keep their initial values until a setter changes
 * them. Getters return the stored fields unchanged, so a new server key has to be both parsed in
 * the constructor and given a getter.
 */
package com.lordenia.liveabroad.entity;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.utils.HanziHolder;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ConfigCustom implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The two *Init values are fixed initial values with getters only; no constructor overwrites
     * them, unlike encryptId and encryptKey, which come from the response's "key" object.
     */
    private String encryptIdInit="1";//初始化密钥
    private String encryptKeyInit="ENCRYPT_KEY_INIT";//初始化密钥长度为16

    private String encryptId;//加密key index
    private String encryptKey;//加密key
    private String webUrl;//Web地址
    private String resUrl;//Res地址
    private String socketCallurl;//消息长连接地址
    private String appUrl;

    private int versionVerify;//版本验证
    private int versionBuild;//版本更新

    /**
     * The filter fields from here to screenTimeIndex are never read from the response: each starts
     * at its initialiser (sex -1, ages 0 to 80, distance 100, nation "", time 0) and changes only
     * through its setter.
     */
    private int screenSex=-1;//显示用户列表的性别筛选
    private int screenSex_dyn=-1;//动态列表的筛选
    private int screenAge_min=0;//显示用户列表的筛选
    private int screenAge_Max=80;//年龄筛选
    private int  screenAge_AreaId=0;//年龄筛选的区域ID
    private int screenAge_AareaLevel=0;//年龄筛选的区域level
    private int screenDitance=100;//排序选择
    private String ScreenNation="";//国籍筛选
    private long screenTime=0;//时间筛选
    private int screenTimeIndex=0;//时间筛选的index
 /**
  * Stays null until setPushDeviceToken is called; no constructor sets it.
  */
 private String pushDeviceToken=null;//三方推送设备token

    private int chatShield;//1 不可发文 0可发文

    private int facebook;//1 显示 0 不显示

    private int homePage;
    private int payssionIsHide=0;//payssion是否显示
    private int UserDetectionSwitch; // 用户检测开关 1:开启 0:不开启
    private int isHideLive=0;//是否隐藏直播入口
    private String contactUs="";//联系我们

    private String telUs="";//电话

    private int squarePage = 0;
    private int lvbPage = 0;//直播开关
    private int appMode = 0;//1: the Peng feed without fate match or its locks

    /**
     * Neither price is parsed from the response, so both stay 0 until their setters run.
     */
    private int dynCommitPrice;//发动态价格
    private int secretPhotoPrice;//证件照认证价格
    private String arenaStart;//马赛竞技开始日期
    private String arenaEnd;//马赛竞技结束日期

    private int visitor;//是否游客可见

    private int type;

    private String imageUrl;

    private String url;

    private int userId;

    private String userNick;

    private String userHeadImg;

    private String[] hexHanzis;

    private int videoLvbSdkAgoraSwitch; // 视频直播SDK开关 0:即构 1:声网

    private int leisureEjectTime; // 本人空闲接听时,弹框时间s
    private int refuseEjectTime; // 本人拒接后,弹框时间s
    private int refuseEjectTimes; // 本人拒绝接听次数后,本次不弹

    private List<PushTime> pushTimes;

    private int closeTime;

    /**
     * Fields with initialisers still get them here, but every response-derived field stays at its
     * Java default (0 or null), including appUrl.
     */
    public ConfigCustom() {

    }

    /**
     * One try covers the whole parse. getJSONObject throws when "key", "url", "version",
     * "bootInfo", "systemAccount" or "rule" is missing. The exception is then rethrown, so no
     * half-filled object is returned.
     */
    public ConfigCustom(JSONObject response) {
        try {
            JSONObject jsonKey = response.getJSONObject("key");
            // An empty string, rather than null, is stored when "id" or "value" is absent.
            encryptId = jsonKey.optString("id", "");
            encryptKey = jsonKey.optString("value", "");

            JSONObject urlKey = response.getJSONObject("url");
            // optString without a default yields "" for a missing key, so these three URLs are
            // never null after a successful parse.
            webUrl = urlKey.optString("webUrl");
            resUrl = urlKey.optString("resUrl");
            socketCallurl = urlKey.optString("emqUrl");
            // appUrl is not taken from the "url" object; it is always set to this fixed string.
            appUrl="https://app.example";

            JSONObject version = response.getJSONObject("version");
            versionVerify = version.optInt("versionVerify", 0);
            versionBuild = version.optInt("versionBuild", 0);

            // chatShield is read from the "version" object, not from the top level like the flags
            // below.
            chatShield = version.optInt("chatShield", 0);//聊天屏幕的入口

            facebook = response.optInt("facebook",0);//1 显示 0 不显示
            // homePage, and visitor further down, fall back to 1 when absent, while the other
            // top-level flags fall back to 0 or "".
            homePage = response.optInt("homePage",1);//隐藏主页
            payssionIsHide = response.optInt("payssionIsHide",0);//payssion是否显示
            // The JSON key is matched with its capital U, exactly as the field is named.
            UserDetectionSwitch = response.optInt("UserDetectionSwitch", 0);//人脸识别是否显示
            isHideLive = response.optInt("isHideLive", 0);//直播是否显示
            contactUs = response.optString("contactUs", "");//联系我们
            telUs = response.optString("telUs", "");//电话
            squarePage = response.optInt("squarePage", 0);//广场是否展示
            lvbPage = response.optInt("lvbPage", 0);//直播间是否展示
            appMode = response.optInt("appMode", 0);
            arenaStart = response.optString("arenaStart", "");
            arenaEnd = response.optString("arenaEnd", "");

            visitor = response.optInt("visitor", 1);//是否游客可见

            JSONObject bootInfo = response.getJSONObject("bootInfo");
            type = bootInfo.optInt("type", 0);//1显示 0不显示
            imageUrl = bootInfo.optString("imgUrl", "");
            url = bootInfo.optString("url", "");

            JSONObject systemAccount = response.getJSONObject("systemAccount");
            userId = systemAccount.optInt("userId");
            userNick = systemAccount.optString("userNick");
            userHeadImg = systemAccount.optString("userHeadImg");

            // The "hanzis" value is read as text and re-parsed by fastjson into a String array; a
            // parse failure lands in the catch below.
            hexHanzis = JSON.parseObject(response.optString("hanzis"), String[].class);
            if (hexHanzis != null && hexHanzis.length > 0) {
                // The assignment inside the call is what matters: it publishes the array to the
                // shared static HanziHolder.hanzis. The holder changes only for a non-null,
                // non-empty array, so a response without "hanzis" leaves the earlier value in
                // place.
                Arrays.toString(HanziHolder.hanzis = hexHanzis);
            }

            videoLvbSdkAgoraSwitch = response.optInt("videoLvbSdkAgoraSwitch", 0);//视频直播SDK开关

            // Unlike the getJSONObject sections, "callJsonS" is optional; when it is missing, the
            // three popup times keep 0 and parsing continues.
            JSONObject callJsonS = response.optJSONObject("callJsonS");

            if (null != callJsonS) {
                leisureEjectTime = callJsonS.optInt("leisureEjectTime");
                refuseEjectTime = callJsonS.optInt("refuseEjectTime");
                refuseEjectTimes = callJsonS.optInt("refuseEjectTimes");
            }

            // "rule" is read last, so a response missing it fails only after HanziHolder.hanzis
            // may already have been replaced above.
            JSONObject rule = response.getJSONObject("rule");
            // The rule's "pushTimes" value is taken as text and re-parsed into PushTime objects;
            // closeTime falls back to 0 when absent.
            pushTimes = JSON.parseArray(rule.optString("pushTimes"), PushTime.class);
            closeTime = rule.optInt("closeTime");
        } catch (Exception e) {
            // Any failure in the try, including a fastjson parse error, is printed and then
            // rethrown wrapped as IllegalArgumentException with the original as cause.
            e.printStackTrace();
            throw new IllegalArgumentException("Incomplete startup response", e);
        }
    }

    public void init() {
    }


    public int getLeisureEjectTime() {
        return leisureEjectTime;
    }

    public int getRefuseEjectTime() {
        return refuseEjectTime;
    }

    public int getRefuseEjectTimes() {
        return refuseEjectTimes;
    }

    public int getVideoLvbSdkAgoraSwitch() {
        return videoLvbSdkAgoraSwitch;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public int getVisitor() {
        return visitor;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public List<PushTime> getPushTimes() {
        return pushTimes;
    }

    /**
     * The value returned here comes from the field initialiser, since nothing else assigns it.
     */
    public String getEncryptIdInit() {
        return encryptIdInit;
    }

    public String getEncryptKeyInit() {
        return encryptKeyInit;
    }

    public String getEncryptId() {
        return encryptId;
    }

    public int getUserDetectionSwitch() {
        return UserDetectionSwitch;
    }

    public void setUserDetectionSwitch(int userDetectionSwitch) {
        UserDetectionSwitch = userDetectionSwitch;
    }

    public String getEncryptKey() {
        return encryptKey;
    }



    public int getVersionVerify() {
        return versionVerify;
    }

    public int getVersionBuild() {
        return versionBuild;
    }

    public int getSquarePage() {
        return squarePage;
    }

    public void setSquarePage(int squarePage) {
        this.squarePage = squarePage;
    }

    public int getLvbPage() {
        return lvbPage;
    }

    /**
     * Read from "appMode" with default 0; there is no setter, so it stays fixed after
     * construction.
     */
    public int getAppMode() {
        return appMode;
    }

    public void setLvbPage(int lvbPage) {
        this.lvbPage = lvbPage;
    }

    public int getDynCommitPrice() {
        return dynCommitPrice;
    }

    public int getScreenSex_dyn() {
        return screenSex_dyn;
    }

    public void setScreenSex_dyn(int screenSex_dyn) {
        this.screenSex_dyn = screenSex_dyn;
    }

    public int getFacebook() {
        return facebook;
    }

    public void setFacebook(int facebook) {
        this.facebook = facebook;
    }

    public void setDynCommitPrice(int dynCommitPrice) {
        this.dynCommitPrice = dynCommitPrice;
    }

    public String getContactUs() {
        return contactUs;
    }

    public String getTelUs() {
        return telUs;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    public void setTelUs(String telUs) {
        this.telUs = telUs;
    }

    public int getSecretPhotoPrice() {
        return secretPhotoPrice;
    }

    public void setSecretPhotoPrice(int secretPhotoPrice) {
        this.secretPhotoPrice = secretPhotoPrice;
    }

    public int getScreenSex() {
        return screenSex;
    }

    public String getScreenNation() {
        return ScreenNation;
    }

    public int getScreenTimeIndex() {
        return screenTimeIndex;
    }

    public void setScreenTimeIndex(int screenTimeIndex) {
        this.screenTimeIndex = screenTimeIndex;
    }

    public void setScreenNation(String screenNation) {
        ScreenNation = screenNation;
    }

    public int getHomePage() {
        return homePage;
    }

    public void setHomePage(int homePage) {
        this.homePage = homePage;
    }

    public int getChatShield() {
        return chatShield;
    }

    public void setChatShield(int chatShield) {
        this.chatShield = chatShield;
    }

    public void setScreenSex(int screenSex) {
        this.screenSex = screenSex;
    }

    public int getScreenAge_min() {
        return screenAge_min;
    }

    public void setScreenAge_min(int screenAge_min) {
        this.screenAge_min = screenAge_min;
    }

    public int getScreenAge_Max() {
        return screenAge_Max;
    }

    public void setScreenAge_Max(int screenAge_Max) {
        this.screenAge_Max = screenAge_Max;
    }

    public int getIsHideLive() {
        return isHideLive;
    }

    public void setIsHideLive(int isHideLive) {
        this.isHideLive = isHideLive;
    }

    public int getScreenAge_AreaId() {
        return screenAge_AreaId;
    }

    public void setScreenAge_AreaId(int screenAge_AreaId) {
        this.screenAge_AreaId = screenAge_AreaId;
    }

    public int getScreenAge_AareaLevel() {
        return screenAge_AareaLevel;
    }

    public void setScreenAge_AareaLevel(int screenAge_AareaLevel) {
        this.screenAge_AareaLevel = screenAge_AareaLevel;
    }

    public int getScreenDitance() {
        return screenDitance;
    }

    public void setScreenDitance(int screenDitance) {
        this.screenDitance = screenDitance;
    }

    /**
     * Held as a long, unlike the other filter fields, and 0 until setScreenTime runs.
     */
    public long getScreenTime() {
        return screenTime;
    }

    public void setScreenTime(long screenTime) {
        this.screenTime = screenTime;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getSocketCallurl() {
        return socketCallurl;
    }

    public String getPushDeviceToken() {
        return pushDeviceToken;
    }

    public void setPushDeviceToken(String pushDeviceToken) {
        this.pushDeviceToken = pushDeviceToken;
    }

    /**
     * Returns the fixed string set by the JSONObject constructor, or null for an instance built
     * with the no-arg constructor.
     */
    public String getAppUrl() {
        return appUrl;
    }

    public int getPayssionIsHide() {
        return payssionIsHide;
    }

    /**
     * Both arena dates are stored as raw strings, "" when the response lacks them; no date parsing
     * happens here.
     */
    public String getArenaStart() {
        return arenaStart;
    }

    public String getArenaEnd() {
        return arenaEnd;
    }
}
