/*
 * Holds four counts and sizes read from a JSON object, plus a video id that the JSON never
 * supplies; every value can be replaced later through setters, and being Serializable the bean can
 * be written with standard Java serialization.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class PublishVideoBean implements Serializable {

    private int count;
    private int duration;
    private long size;
    private int vipCount;
    /**
     * The constructor never reads this field, so it stays 0 until setVideoId is called.
     */
    private int videoId = 0;

    /**
     * optInt and optLong return 0 for a missing or unconvertible key, so an empty JSON object
     * yields a bean whose values are all zero.
     */
    public PublishVideoBean(JSONObject jsonObject) {
        count = jsonObject.optInt("count");
        duration = jsonObject.optInt("duration");
        size = jsonObject.optLong("size");
        vipCount = jsonObject.optInt("vipCount");
    }

    public int getVipCount() {
        return vipCount;
    }

    public void setVipCount(int vipCount) {
        this.vipCount = vipCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
