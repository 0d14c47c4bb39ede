/*
 * One video entry read from JSON: id, play URL, cover URL, status and an add flag, using 0, empty
 * string or false for missing keys. The no-argument constructor leaves everything 0, null or
 * false. Only the add flag can change afterwards, through setAdd.
 */
package com.lordenia.liveabroad.entity;

import org.json.JSONObject;
import java.io.Serializable;

public class VideoBean implements Serializable {
    private int videoId;
    private String url;
    private String coverUrl;
    private int status;
    private boolean add;

    public VideoBean() {
    }

    public VideoBean(JSONObject jsonObject) {
        this.videoId = jsonObject.optInt("videoId");
        this.url = jsonObject.optString("url");
        this.coverUrl = jsonObject.optString("coverUrl");
        this.status = jsonObject.optInt("status");
        this.add = jsonObject.optBoolean("add");
    }

    public int getVideoId() {
        return videoId;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
