/*
 * Holds the closed flag, title and description of an entrance. All three are set once in the
 * constructor, and the class has getters but no setters.
 */
package com.lordenia.liveabroad.entity;

public class ArenaExtrance {
    private boolean close;
    private String title;
    private String desc;

    public ArenaExtrance(boolean close, String title, String desc) {
        this.close = close;
        this.title = title;
        this.desc = desc;
    }

    public boolean isClose() {
        return close;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
