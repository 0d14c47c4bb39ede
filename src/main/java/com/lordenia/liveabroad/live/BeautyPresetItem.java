package com.lordenia.liveabroad.live;

/**
 * One title of the beauty preset list: its makeup type, the title shown and whether any chosen
 * makeup item is of that type.
 */
public class BeautyPresetItem {
    private int type;
    private String title;
    private boolean selected;

    public BeautyPresetItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
