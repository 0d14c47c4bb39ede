/*
 * Pairs an int icon with a name for one share entry; both are fixed once constructed.
 */
package com.lordenia.liveabroad.entity;

public class ShareItem {
    private int icon;
    private String name;

    public ShareItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
