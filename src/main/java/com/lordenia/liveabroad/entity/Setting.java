/*
 * Mutable holder for one settings row: its label, whether it is a toggle, the toggle's current
 * selection, a text color value and an id. The constructor sets all five fields and none has a
 * default, so every instance starts from values the caller supplies.
 */
package com.lordenia.liveabroad.entity;

public class Setting {

    private String name;
    private boolean isSwitch;
    private boolean selected;
    /**
     * Kept as a plain int; this class does not interpret it.
     */
    private int nameTextColor;
    private int id;

    public Setting(String name, boolean isSwitch,
                   boolean selected, int nameTextColor, int id) {
        this.name = name;
        this.isSwitch = isSwitch;
        this.selected = selected;
        this.nameTextColor = nameTextColor;
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setSwitch(boolean aSwitch) {
        isSwitch = aSwitch;
    }

    public int getNameTextColor() {
        return nameTextColor;
    }

    public void setNameTextColor(int nameTextColor) {
        this.nameTextColor = nameTextColor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
