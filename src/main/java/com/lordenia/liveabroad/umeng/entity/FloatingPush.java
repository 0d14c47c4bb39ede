/*
 * Read-only value filled once from a push JSON object, Serializable so it can travel as an Intent
 * or Bundle extra.
 */
package com.lordenia.liveabroad.umeng.entity;

import org.json.JSONObject;
import java.io.Serializable;

public class FloatingPush implements Serializable {
    private int type;
    private int paramId;
    private String popupImg;
    private String buttonText;
    private int closeTime;

    /**
     * The opt readers never throw on a missing key, and absent ints become 0; a null jsonObject
     * throws NullPointerException.
     */
    public FloatingPush(JSONObject jsonObject) {
        this.type = jsonObject.optInt("type");
        this.paramId = jsonObject.optInt("paramId");
        this.popupImg = jsonObject.optString("popupImg");
        this.buttonText = jsonObject.optString("buttonText");
        this.closeTime = jsonObject.optInt("closeTime");
    }

    public int getType() {
        return type;
    }

    public int getParamId() {
        return paramId;
    }

    public String getPopupImg() {
        return popupImg;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getCloseTime() {
        return closeTime;
    }
}
