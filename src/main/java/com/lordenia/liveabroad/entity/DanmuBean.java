/*
 * Reads message prices and free-use counts from JSON. A missing key gives 0.
 */
package com.lordenia.liveabroad.entity;

import org.json.JSONObject;

public class DanmuBean {
    private int ordinaryPrice;
    private int allLvbPrice;
    /**
     * Not read from JSON. It stays false until setAudioRoom is called.
     */
    private boolean audioRoom;
    private int freeAllLvbNum;
    private int freeOrdinaryNum;

    public DanmuBean(JSONObject jsonObject) {
        this.ordinaryPrice = jsonObject.optInt("ordinaryPrice");
        this.allLvbPrice = jsonObject.optInt("allLvbPrice");
        // The two free counts have setters, unlike the two prices, so they can change after
        // parsing.
        this.freeAllLvbNum = jsonObject.optInt("freeAllLvbNum");
        this.freeOrdinaryNum = jsonObject.optInt("freeOrdinaryNum");
    }

    public int getOrdinaryPrice() {
        return ordinaryPrice;
    }

    public int getAllLvbPrice() {
        return allLvbPrice;
    }

    public boolean isAudioRoom() {
        return audioRoom;
    }

    public void setAudioRoom(boolean audioRoom) {
        this.audioRoom = audioRoom;
    }

    public int getFreeAllLvbNum() {
        return freeAllLvbNum;
    }

    public void setFreeAllLvbNum(int freeAllLvbNum) {
        this.freeAllLvbNum = freeAllLvbNum;
    }

    public int getFreeOrdinaryNum() {
        return freeOrdinaryNum;
    }

    public void setFreeOrdinaryNum(int freeOrdinaryNum) {
        this.freeOrdinaryNum = freeOrdinaryNum;
    }
}
