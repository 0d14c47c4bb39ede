/*
 * Pairs a VideoMatchParam object with an int switch for video matching. It does no parsing, so
 * both are filled only through setters; until then videoMatchParam is null and the switch is 0.
 */
package com.lordenia.liveabroad.entity;

public class UserConfig {

    private VideoMatchParam videoMatchParam;
    private int videoMatchSwitch;

    public VideoMatchParam getVideoMatchParam() {
        return videoMatchParam;
    }

    public void setVideoMatchParam(VideoMatchParam videoMatchParam) {
        this.videoMatchParam = videoMatchParam;
    }

    public int getVideoMatchSwitch() {
        return videoMatchSwitch;
    }

    public void setVideoMatchSwitch(int videoMatchSwitch) {
        this.videoMatchSwitch = videoMatchSwitch;
    }
}
