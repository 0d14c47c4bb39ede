/*
 * Holds one check-in reward: its name, day number, icon URL and VIP reminder. It is Serializable,
 * with a no-argument constructor and a getter and setter for each field. All fields stay null or 0
 * until their setters are called.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

public class CheckInReward implements Serializable {
    private String name;
    private int day;
    private String iconUrl;
    private String vipRemind;

    public CheckInReward() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getVipRemind() {
        return vipRemind;
    }

    public void setVipRemind(String vipRemind) {
        this.vipRemind = vipRemind;
    }
}
