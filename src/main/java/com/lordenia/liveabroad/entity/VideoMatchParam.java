/*
 * A mutable holder of a group id and two int timings, confirmTtl and freezeTime. It starts at null
 * and 0 and is filled through setters, which store any value without checks, including negatives.
 */
package com.lordenia.liveabroad.entity;

public class VideoMatchParam {
    private String groupId;
    private int confirmTtl;
    private int freezeTime;

    public VideoMatchParam() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getConfirmTtl() {
        return confirmTtl;
    }

    public void setConfirmTtl(int confirmTtl) {
        this.confirmTtl = confirmTtl;
    }

    public int getFreezeTime() {
        return freezeTime;
    }

    public void setFreezeTime(int freezeTime) {
        this.freezeTime = freezeTime;
    }
}
