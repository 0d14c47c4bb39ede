/*
 * Gift notice built from a live IM message: the constructor takes the sender id from the
 * identifier via FileSizeUtils.parseUserId and the sender nick from the message. It reads gift id,
 * name, image and count from the message's custom JSON. addGifCount lets repeated gifts be folded
 * into one entry.
 */
package com.lordenia.liveabroad.entity;

import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.liveimsdk.LiveImMessage;

import java.io.Serializable;

import org.json.JSONObject;

public class GiftItemIm implements Serializable {

    private int gift_id;
    private String gift_name;
    private String gift_icon;
    private int gift_count;//数量


    private int userid_from;
    private String usernick_from;

    public GiftItemIm() {
    }

    public GiftItemIm(String identifier, LiveImMessage message) {
        // Fields are assigned in order and any exception is only printed, so a failure part way
        // leaves earlier fields set and later ones at 0 or null. For example, a null custom JSON
        // keeps the sender id and nick but leaves the gift fields empty.
        try {
            this.userid_from = FileSizeUtils.parseUserId(identifier);
            this.usernick_from = message.getNickFrom();
            JSONObject jsonObject = message.getCustomJson();
            this.gift_id = jsonObject.optInt("gift_custom_id");
            this.gift_name = jsonObject.optString("gift_custom_name");
            this.gift_icon = jsonObject.optString("gift_custom_image");
            // A message without "gift_custom_count" counts as one gift, not zero.
            this.gift_count = jsonObject.optInt("gift_custom_count", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int getGift_id() {

        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_icon() {
        return gift_icon;
    }

    public void setGift_icon(String gift_icon) {
        this.gift_icon = gift_icon;
    }

    public int getGift_count() {
        return gift_count;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }

    /**
     * Adds to the current count instead of replacing it: count 1 followed by addGifCount(3) gives
     * 4. The int sum has no overflow check.
     */
    public void addGifCount(int gift_count) {
        this.gift_count += gift_count;
    }

    public int getUserid_from() {
        return userid_from;
    }

    public void setUserid_from(int userid_from) {
        this.userid_from = userid_from;
    }

    public String getUsernick_from() {
        return usernick_from;
    }

    public void setUsernick_from(String usernick_from) {
        this.usernick_from = usernick_from;
    }
}
