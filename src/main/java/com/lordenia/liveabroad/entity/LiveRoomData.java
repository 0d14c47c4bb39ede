/*
 * Groups the data for one room view: either a chat summary with room info, or an audio room host,
 * plus an optional guardian list set afterwards. Each constructor fills only its own fields, so
 * the others stay null until a setter fills them.
 */
package com.lordenia.liveabroad.entity;

import java.util.List;

/**
 * Unlike the two entity classes beside it, this one does not implement Serializable.
 */
public class LiveRoomData {

    private ChatListItem summary;
    private LiveRoomInfo liveRoomInfo;
    /**
     * Null after either constructor; it is filled only through setGuardians.
     */
    private List<GuardUserListBean.GuardUserInfoListBean> guardians;
    private AudioRoomHost audioRoomHost;

    /**
     * Leaves audioRoomHost and guardians null.
     */
    public LiveRoomData(ChatListItem summary, LiveRoomInfo liveRoomInfo) {
        this.summary = summary;
        this.liveRoomInfo = liveRoomInfo;
    }

    /**
     * Leaves summary and liveRoomInfo null, so code reading them must handle null for items built
     * this way.
     */
    public LiveRoomData(AudioRoomHost audioRoomHost) {
        this.audioRoomHost = audioRoomHost;
    }

    public List<GuardUserListBean.GuardUserInfoListBean> getGuardians() {
        return guardians;
    }

    public void setGuardians(List<GuardUserListBean.GuardUserInfoListBean> guardians) {
        this.guardians = guardians;
    }

    public AudioRoomHost getAudioRoomHost() {
        return audioRoomHost;
    }

    public void setAudioRoomHost(AudioRoomHost audioRoomHost) {
        this.audioRoomHost = audioRoomHost;
    }

    public ChatListItem getSummary() {
        return summary;
    }

    public LiveRoomInfo getLiveRoomInfo() {
        return liveRoomInfo;
    }

    public void setSummary(ChatListItem summary) {
        this.summary = summary;
    }

    public void setLiveRoomInfo(LiveRoomInfo liveRoomInfo) {
        this.liveRoomInfo = liveRoomInfo;
    }
}
