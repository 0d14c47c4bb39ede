package com.lordenia.liveabroad.entity;

public class PkLiveData {
    private int time;
    private int authorFromIncome;
    private int authorToIncome;
    private String authorToDiamond;
    private int hasUserSendFrom;
    private String userSendFromNick;
    private String userSendFromHeadImg;
    private String userSendGoldFrom;
    private int hasUserSendTo;
    private String userSendToNick;
    private String userSendToHeadImg;
    private String userSendGoldTo;

    public PkLiveData() {
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getAuthorFromIncome() {
        return authorFromIncome;
    }

    public void setAuthorFromIncome(int authorFromIncome) {
        this.authorFromIncome = authorFromIncome;
    }

    public int getAuthorToIncome() {
        return authorToIncome;
    }

    public void setAuthorToIncome(int authorToIncome) {
        this.authorToIncome = authorToIncome;
    }

    public String getAuthorToDiamond() {
        return authorToDiamond;
    }

    public void setAuthorToDiamond(String authorToDiamond) {
        this.authorToDiamond = authorToDiamond;
    }

    public int getHasUserSendFrom() {
        return hasUserSendFrom;
    }

    public void setHasUserSendFrom(int hasUserSendFrom) {
        this.hasUserSendFrom = hasUserSendFrom;
    }

    public String getUserSendFromNick() {
        return userSendFromNick;
    }

    public void setUserSendFromNick(String userSendFromNick) {
        this.userSendFromNick = userSendFromNick;
    }

    public String getUserSendFromHeadImg() {
        return userSendFromHeadImg;
    }

    public void setUserSendFromHeadImg(String userSendFromHeadImg) {
        this.userSendFromHeadImg = userSendFromHeadImg;
    }

    public String getUserSendGoldFrom() {
        return userSendGoldFrom;
    }

    public void setUserSendGoldFrom(String userSendGoldFrom) {
        this.userSendGoldFrom = userSendGoldFrom;
    }

    public int getHasUserSendTo() {
        return hasUserSendTo;
    }

    public void setHasUserSendTo(int hasUserSendTo) {
        this.hasUserSendTo = hasUserSendTo;
    }

    public String getUserSendToNick() {
        return userSendToNick;
    }

    public void setUserSendToNick(String userSendToNick) {
        this.userSendToNick = userSendToNick;
    }

    public String getUserSendToHeadImg() {
        return userSendToHeadImg;
    }

    public void setUserSendToHeadImg(String userSendToHeadImg) {
        this.userSendToHeadImg = userSendToHeadImg;
    }

    public String getUserSendGoldTo() {
        return userSendGoldTo;
    }

    public void setUserSendGoldTo(String userSendGoldTo) {
        this.userSendGoldTo = userSendGoldTo;
    }
}
