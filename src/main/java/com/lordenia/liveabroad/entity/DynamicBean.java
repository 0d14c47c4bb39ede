/*
 * Reads a post from JSON: id, image, text, distance, comment count, creation time and an optional
 * nested user. The nested Comment reads a single comment from its own JSON object. Nothing in
 * DynamicBean holds or links to Comment objects.
 */
package com.lordenia.liveabroad.entity;

import org.json.JSONObject;
import java.io.Serializable;

/**
 * Serializing this object also serializes mUserinfo when it is set. That only succeeds if Userinfo
 * is itself Serializable.
 */
public class DynamicBean implements Serializable {
    private int id;
    private String imgUrl;
    private String content;
    private int distance;
    private int commentCount;
    private long createTime;
    /**
     * Stays null unless the JSON has a "userInfo" object.
     */
    public Userinfo mUserinfo;

    public DynamicBean(JSONObject jsonObject) {
        this.id = jsonObject.optInt("id");
        this.imgUrl = jsonObject.optString("imgUrl");
        this.content = jsonObject.optString("content");
        this.distance = jsonObject.optInt("distance");
        this.commentCount = jsonObject.optInt("commentCount");
        // A missing "createTime" gives 0.
        this.createTime = jsonObject.optLong("createTime");
        if (jsonObject.optJSONObject("userInfo") != null) {
            this.mUserinfo = new Userinfo(jsonObject.optJSONObject("userInfo"), 1);
        }
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public int getDistance() {
        return distance;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Reads id, userId, the sender and receiver nicks and the content from JSON. Missing keys give
     * 0 or an empty string.
     */
    public static class Comment implements Serializable {
        private int id;
        private int userId;
        private String nickFrom;
        private String nickTo;
        private String content;

        public Comment(JSONObject jsonObject) {
            this.id = jsonObject.optInt("id");
            this.userId = jsonObject.optInt("userId");
            this.nickFrom = jsonObject.optString("nickFrom");
            this.nickTo = jsonObject.optString("nickTo");
            this.content = jsonObject.optString("content");
        }

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickFrom() {
            return nickFrom;
        }

        public String getNickTo() {
            return nickTo;
        }

        public String getContent() {
            return content;
        }
    }
}
