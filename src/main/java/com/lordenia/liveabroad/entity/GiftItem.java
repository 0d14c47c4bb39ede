/*
 * Reads one gift entry from a JSONObject in its constructor and then exposes it read-only, except
 * for the gift_iscur flag, which a caller may change later through its setter.
 */
package com.lordenia.liveabroad.entity;

import org.json.JSONObject;
import java.io.Serializable;

public class GiftItem implements Serializable {
    private int gift_id;
    private String gift_name;
    private int gift_coin;
    private String gift_icon;
    private boolean gift_iscur;

    /**
     * Uses the opt getters, so a missing key never throws: ints become 0, the boolean false and
     * strings the empty string.
     */
    public GiftItem(JSONObject jsonObject) {
        this.gift_id = jsonObject.optInt("gift_id");
        this.gift_name = jsonObject.optString("gift_name");
        this.gift_coin = jsonObject.optInt("gift_coin");
        this.gift_icon = jsonObject.optString("gift_icon");
        this.gift_iscur = jsonObject.optBoolean("gift_iscur");
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public int getGift_coin() {
        return gift_coin;
    }

    public String getGift_icon() {
        return gift_icon;
    }

    public boolean isGift_iscur() {
        return gift_iscur;
    }

    public void setGift_iscur(boolean gift_iscur) {
        this.gift_iscur = gift_iscur;
    }
}
