/*
 * A Serializable bean for an anchor's authorId, nick and head image. It has a no-argument
 * constructor and a getter and setter for each field, so it can be filled one field at a time.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

public class AutoAnchor implements Serializable {
    private int authorId;
    private String nick;
    private String headImage;

    public AutoAnchor() {
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
