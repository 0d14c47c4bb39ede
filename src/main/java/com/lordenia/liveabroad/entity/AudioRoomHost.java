/*
 * Holds a voice room host's channel, group, user and audience data. Only peopleNum and diamond
 * have setters, so those two counts can change after the object is filled. No constructor here
 * reads data, so each field keeps its default until it is filled from outside the class.
 */
package com.lordenia.liveabroad.entity;

public class AudioRoomHost {
    private String channelId;
    private String groupId;
    private int userId;
    private String nick;
    private String headImg;
    private int fansNum;
    private int peopleNum;
    private int diamond;
    /**
     * Nothing in this class sets dayTopUser or weekTopUser, so both stay null unless they are
     * filled elsewhere. Check for null before use.
     */
    private LiveRoomContribution dayTopUser;
    private LiveRoomContribution weekTopUser;

    public AudioRoomHost() {
    }

    public String getChannelId() {
        return channelId;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public LiveRoomContribution getDayTopUser() {
        return dayTopUser;
    }

    public LiveRoomContribution getWeekTopUser() {
        return weekTopUser;
    }
}
