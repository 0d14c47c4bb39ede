/*
 * Holds a privilege message and a floatUrl string read from one JSON object. A missing key gives
 * an empty string, and neither value changes afterwards.
 */
package com.lordenia.liveabroad.entity;

import org.json.JSONObject;

public class VipPrivilege {
    private String msg;
    private String floatUrl;

    public VipPrivilege(JSONObject jsonObject) {
        this.msg = jsonObject.optString("msg");
        this.floatUrl = jsonObject.optString("floatUrl");
    }

    public String getMsg() {
        return msg;
    }

    public String getFloatUrl() {
        return floatUrl;
    }
}
