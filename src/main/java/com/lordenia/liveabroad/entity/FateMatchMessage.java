package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * Serializable bean holding a match message's sender fields, gold and numeric parameters, a list
 * of anchor ids and a language flag, with no logic beyond getters and setters.
 */
public class FateMatchMessage implements Serializable {
    private String group_custom_userid;
    private String group_custom_usernick;
    private String group_custom_userheadimg;
    /**
     * minGold, prob and amplify are plain ints with no range checks, so setters accept any value,
     * including negatives.
     */
    private int minGold;
    private int prob;

    private int amplify;

    private int anchorIds[];//主播ID列表

    private int lang;//语音信息 0 非语言类 1中文

    public int getLang() {
        return lang;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public String getGroup_custom_userid() {
        return group_custom_userid;
    }

    public void setGroup_custom_userid(String group_custom_userid) {
        this.group_custom_userid = group_custom_userid;
    }

    public String getGroup_custom_usernick() {
        return group_custom_usernick;
    }

    public void setGroup_custom_usernick(String group_custom_usernick) {
        this.group_custom_usernick = group_custom_usernick;
    }

    public String getGroup_custom_userheadimg() {
        return group_custom_userheadimg;
    }

    public void setGroup_custom_userheadimg(String group_custom_userheadimg) {
        this.group_custom_userheadimg = group_custom_userheadimg;
    }

    public int getMinGold() {
        return minGold;
    }

    public void setMinGold(int minGold) {
        this.minGold = minGold;
    }

    public int getProb() {
        return prob;
    }

    public void setProb(int prob) {
        this.prob = prob;
    }

    public int getAmplify() {
        return amplify;
    }

    public void setAmplify(int amplify) {
        this.amplify = amplify;
    }

    /**
     * The array itself is returned, not a copy, so a caller changing its elements changes this
     * object's list.
     */
    public int[] getAnchorIds() {
        return anchorIds;
    }

    /**
     * The reference passed in is stored as is, so later changes the caller makes to that array
     * show up here.
     */
    public void setAnchorIds(int[] anchorIds) {
        this.anchorIds = anchorIds;
    }
}
