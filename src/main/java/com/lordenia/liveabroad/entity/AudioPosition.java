/*
 * Models one seat in a numbered row of mic positions, shown as a head image and a nickname. An
 * empty seat carries a placeholder drawable and a label built from the empty_mic_position string
 * with the seat number. Both getters fall back to these values when their fields are unset.
 */
package com.lordenia.liveabroad.entity;

import android.text.TextUtils;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;

public class AudioPosition {
    public static final int APPLY_SITE = 1;
    public static final int ON_SITE = 2;
    private Object headImg;//头像
    private String nick;
    private boolean isforbid;
    private int userId;
    private int status;//用于表示麦位的状态(0 表示可申请 1 表示申请中 2 表示在线)
    private int rank; //麦位上序号

    public AudioPosition() {
        super();
    }

    public AudioPosition(Object headImg, String nick, int rank) {
        this.headImg = headImg;
        this.nick = nick;
        this.rank=rank;
        this.status=APPLY_SITE;
    }

    public AudioPosition(Object headImg, String nick, int status, int rank) {
        this.headImg = headImg;
        this.nick = nick;
        this.rank=rank;
        // rank is assigned before the check so that remove() labels the seat with it. A status of
        // 0 or below discards the given image and nick: status 0 with rank 3 yields the
        // placeholder labelled with "3".
        this.status=status;
        if(this.status<=0){
            remove();
        }
    }

    /**
     * index only feeds the label here; rank is left at 0, so getNick's fallback and a later
     * remove() use 0 rather than index.
     */
    public AudioPosition(int index) {
        super();
        headImg = R.drawable.main_tab_first_add;
        nick = String.format(AppStatus.getInstance().getString(R.string.empty_mic_position), String.valueOf(index));
        status=0;
    }
    public void remove(){
        headImg= R.drawable.main_tab_first_add;
        nick = String.format(AppStatus.getInstance().getString(R.string.empty_mic_position), String.valueOf(rank));
        status=0;
        userId=0;
    }

    public Object getHeadImg() {
        return headImg == null ? R.drawable.main_tab_first_add : headImg;
    }

    public void setHeadImg(Object headImg) {
        this.headImg = headImg;
    }

    public String getNick() {
        return TextUtils.isEmpty(nick)?String.format(AppStatus.getInstance().getString(R.string.empty_mic_position), String.valueOf(rank)):nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public boolean isIsforbid() {
        return isforbid;
    }

    public void setIsforbid(boolean isforbid) {
        this.isforbid = isforbid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    /**
     * Status 0 or any negative value counts as empty, which matches the 0 that remove() sets.
     */
    public boolean isEmpty(){
        return status<=0;
    }

    @Override
    public String toString() {
        return "AudioPosition{" +
                "headImg=" + headImg +
                ", nick='" + nick + '\'' +
                ", isforbid=" + isforbid +
                ", userId=" + userId +
                ", status=" + status +
                ", rank=" + rank +
                '}';
    }
}
