/*
 * Holds check-in state: the isChcekIn flag, the day count, a reminder text and the list of
 * rewards. It has a no-argument constructor and a getter and setter for each field. It has no
 * parsing code, so the values come only through the setters.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;
import java.util.List;

public class CheckInData implements Serializable {
    private int isChcekIn;
    private int days;
    private String remind;
    /**
     * Null until setAwardList is called. Check for null before looping over it.
     */
    private List<CheckInReward> awardList;

    public CheckInData() {
    }

    public int getIsChcekIn() {
        return isChcekIn;
    }

    public void setIsChcekIn(int isChcekIn) {
        this.isChcekIn = isChcekIn;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public List<CheckInReward> getAwardList() {
        return awardList;
    }

    public void setAwardList(List<CheckInReward> awardList) {
        this.awardList = awardList;
    }
}
