/*
 * A mutable bean of call data: the sender's id, nick and avatar URL, the cost, payer, call type
 * and action values, EMQ login name and password, and a record id. A public no-argument
 * constructor and a setter for every field let it be built empty and filled one field at a time.
 * Until set, ints stay 0 and strings stay null. It is Serializable, and toString gives JSON text.
 */
package com.lordenia.liveabroad.entity;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;

/**
 * Call parameters carried in the call signalling (JSON keys as the field names).
 */
public class TRTCParam implements Serializable {
    /**
     * Because the getter names follow these underscored field names, the JSON keys keep the same
     * form; getUserid_from, for example, is written as userid_from.
     */
    private int userid_from;
    private String nick_from;
    private String headurl_from;
    private int trtc_cost;
    private int trtc_ispayer;
    private int trtc_callType;
    private int trtc_action;
    private String emqUserName;
    private String emqPassword;
    private int recordId;

    public TRTCParam() {
    }

    public int getUserid_from() {
        return userid_from;
    }

    public void setUserid_from(int userid_from) {
        this.userid_from = userid_from;
    }

    public String getNick_from() {
        return nick_from;
    }

    public void setNick_from(String nick_from) {
        this.nick_from = nick_from;
    }

    public String getHeadurl_from() {
        return headurl_from;
    }

    public void setHeadurl_from(String headurl_from) {
        this.headurl_from = headurl_from;
    }

    public int getTrtc_cost() {
        return trtc_cost;
    }

    public void setTrtc_cost(int trtc_cost) {
        this.trtc_cost = trtc_cost;
    }

    public int getTrtc_ispayer() {
        return trtc_ispayer;
    }

    public void setTrtc_ispayer(int trtc_ispayer) {
        this.trtc_ispayer = trtc_ispayer;
    }

    public int getTrtc_callType() {
        return trtc_callType;
    }

    public void setTrtc_callType(int trtc_callType) {
        this.trtc_callType = trtc_callType;
    }

    public int getTrtc_action() {
        return trtc_action;
    }

    public void setTrtc_action(int trtc_action) {
        this.trtc_action = trtc_action;
    }

    public String getEmqUserName() {
        return emqUserName;
    }

    public void setEmqUserName(String emqUserName) {
        this.emqUserName = emqUserName;
    }

    public String getEmqPassword() {
        return emqPassword;
    }

    public void setEmqPassword(String emqPassword) {
        this.emqPassword = emqPassword;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    /**
     * Fastjson builds one key per getter, so every field appears in the output. With fastjson's
     * default settings, a String field that is still null is left out.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
