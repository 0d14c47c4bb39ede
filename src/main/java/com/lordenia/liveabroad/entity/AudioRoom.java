/*
 * Holds a voice room's anchor and record ids, title, image, auth and secret flags and token. It
 * has a no-argument constructor and a getter and setter for each field. It has no parsing code, so
 * every field stays at its default (0 or null) until a setter fills it.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing a
 * field makes earlier serialized copies fail to read back.
 */
public class AudioRoom implements Serializable {
    private int anchorId;
    private int recordId;
    private String title;
    private String img;
    private int isAuth;
    private int isSecret;
    private String token;

    public AudioRoom() {
    }

    public int getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(int isSecret) {
        this.isSecret = isSecret;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
