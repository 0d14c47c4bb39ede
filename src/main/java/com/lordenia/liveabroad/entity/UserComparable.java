/*
 * A plain mutable pair of a user id and an icon string, starting at 0 and null and changed only
 * through its setters. It does not implement Comparable.
 */
package com.lordenia.liveabroad.entity;

public class UserComparable {
    private int userId;
    private String userIcon;

    public UserComparable() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
