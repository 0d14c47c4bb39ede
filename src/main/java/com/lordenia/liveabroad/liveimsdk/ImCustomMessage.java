package com.lordenia.liveabroad.liveimsdk;

import org.json.JSONObject;

/**
 * The custom payload of an IM message: its im_custom_type and the whole JSON object. A kind that
 * handles its own messages also implements ImMessageInterceptor.
 */
public class ImCustomMessage {
    private final int type;
    private final JSONObject json;

    public ImCustomMessage(int type, JSONObject json) {
        this.type = type;
        this.json = json;
    }

    public int getType() {
        return type;
    }

    public JSONObject getJson() {
        return json;
    }
}
