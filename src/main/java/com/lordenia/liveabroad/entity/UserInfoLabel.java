/*
 * A tag label with a selection flag. Only the flag can change after construction.
 */
package com.lordenia.liveabroad.entity;

public class UserInfoLabel {
    private String lebel;
    private boolean select;
    private int tagId;

    /**
     * This form leaves tagId at 0, so a label built here cannot be told apart from one whose id
     * really is 0.
     */
    public UserInfoLabel(String lebel, boolean select) {
        this.lebel = lebel;
        this.select = select;
    }

    public UserInfoLabel(String lebel, boolean select, int tagId) {
        this.lebel = lebel;
        this.select = select;
        this.tagId = tagId;
    }

    public String getLebel() {
        return lebel;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getTagId() {
        return tagId;
    }
}
