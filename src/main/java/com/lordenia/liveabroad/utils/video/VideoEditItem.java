package com.lordenia.liveabroad.utils.video;

/**
 * A local video offered for editing: its file path and length in milliseconds.
 */
public class VideoEditItem {
    private final String path;
    private final long duration;
    private boolean selected;

    public VideoEditItem(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
