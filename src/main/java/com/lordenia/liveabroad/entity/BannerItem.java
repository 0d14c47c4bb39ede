package com.lordenia.liveabroad.entity;

import org.json.JSONObject;

public class BannerItem {
    private String imgUrl;
    private String url;

    public BannerItem(JSONObject jsonObject) {
        this.imgUrl = jsonObject.optString("imgUrl");
        this.url = jsonObject.optString("url");
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * The page a tap opens; empty when the banner links nowhere.
     */
    public String getUrl() {
        return url;
    }
}
