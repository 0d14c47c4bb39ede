package com.lordenia.liveabroad.entity;

import org.json.JSONObject;

public class BannerItem {
    private String imgUrl;

    public BannerItem(JSONObject jsonObject) {
        this.imgUrl = jsonObject.optString("imgUrl");
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
