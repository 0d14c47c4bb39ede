/*
 * Serializable mutable bean for a user profile: id, nick, head and nation images, nation,
 * province, city and age, each with a getter and setter.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so Java serialization of an instance needs nothing from
 * other classes.
 */
public class RobeUser implements Serializable {
    private int userId;
    private String nick;
    private String headImg;
    private String nationImg;
    private String nation;
    private String province;
    private String city;
    /**
     * A plain int with no range check; any value a caller sets passes through, and an unset age
     * reads 0.
     */
    private int age;

    public RobeUser() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNationImg() {
        return nationImg;
    }

    public void setNationImg(String nationImg) {
        this.nationImg = nationImg;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
