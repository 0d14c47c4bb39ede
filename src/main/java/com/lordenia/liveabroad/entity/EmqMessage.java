/*
 * Plain fastjson-mapped payload carrying a command code, chat and peer ids, several balance and
 * income figures, and a result code with a nested ResultMsg; there is no logic beyond getters and
 * setters.
 */
package com.lordenia.liveabroad.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class EmqMessage {
    private int chatId;
    /**
     * The Java field is named cmd, but its JSON key is "_c"; the get_c/set_c pair carries the same
     * annotation, so reading and writing both use "_c" rather than "cmd".
     */
    @JSONField(name = "_c")
    private int cmd;
    private int otherUserId;

    /**
     * Field, getter and setter are all bound to "_d", so the JSON key and the Java name match
     * here.
     */
    @JSONField(name = "_d")
    private int _d;

    private int im_custom_type;

    private int userDiamond;

    private int userGold;

    private int income;

    private int starsIncome;

    private int userStars;

    private int userBeans;

    private int resultCode;

    /**
     * Nested object filled by fastjson from the JSON object of the same name; it stays null when
     * that key is absent.
     */
    private ResultMsg resultMsg;

    public int getStarsIncome() {
        return starsIncome;
    }

    public void setStarsIncome(int starsIncome) {
        this.starsIncome = starsIncome;
    }

    public int getUserStars() {
        return userStars;
    }

    public void setUserStars(int userStars) {
        this.userStars = userStars;
    }

    public int getUserBeans() {
        return userBeans;
    }

    public void setUserBeans(int userBeans) {
        this.userBeans = userBeans;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public ResultMsg getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(ResultMsg resultMsg) {
        this.resultMsg = resultMsg;
    }

    //下面的直播用的
    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getUserDiamond() {
        return userDiamond;
    }

    public void setUserDiamond(int userDiamond) {
        this.userDiamond = userDiamond;
    }

    public int getUserGold() {
        return userGold;
    }

    public void setUserGold(int userGold) {
        this.userGold = userGold;
    }

    public int getIm_custom_type() {
        return im_custom_type;
    }

    public void setIm_custom_type(int im_custom_type) {
        this.im_custom_type = im_custom_type;
    }

    /**
     * The annotation keeps the JSON key at "_c" even though this method reads the field cmd.
     */
    @JSONField(name = "_c")
    public int get_c() {
        return cmd;
    }

    @JSONField(name = "_c")
    public void set_c(int cmd) {
        this.cmd = cmd;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(int otherUserId) {
        this.otherUserId = otherUserId;
    }


    @JSONField(name = "_d")
    public int get_d() {
        return _d;
    }

    @JSONField(name = "_d")
    public void set_d(int _d) {
        this._d = _d;
    }

}
