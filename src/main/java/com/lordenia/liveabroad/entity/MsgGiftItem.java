package com.lordenia.liveabroad.entity;

import org.json.JSONObject;

/**
 * A row of the gift, like and visit lists: the row object is the user.
 */
public class MsgGiftItem {

    public Userinfo mUserinfo;

    public MsgGiftItem() {
    }

    /**
     * type is the list kind (1 gift records, 3 watch list), handed on to Userinfo.
     */
    public MsgGiftItem(JSONObject jsonObject, int type) {
        this.mUserinfo = new Userinfo(jsonObject, type);
    }
}
