/*
 * A value holder for one beauty/makeup option: its name, resource path, type, UI icon and label
 * ids, and its strength.
 */
package com.lordenia.liveabroad.live;

public class MakeupItem {
    private String name;//美颜类型名称
    private String path;//路径
    private int type;
    private int iconId;//显示在 UI 上的 icon
    private int strId;//显示在 UI 上的名称
    private float level;//美颜组件强度

    /**
     * Defaults the strength to 0.5f.
     */
    public MakeupItem(String name, String path, int type, int strId, int iconId) {
        this(name, path, type, strId, iconId, 0.5f);
    }

    public MakeupItem(String name, String path, int type, int strId, int iconId, float level) {
        this.name = name;
        this.path = path;
        this.type = type;
        this.strId = strId;
        this.iconId = iconId;
        this.level = level;
    }

    /**
     * Returns a separate instance with the same six fields, so later setLevel or setType calls on
     * the copy leave the original unchanged.
     */
    public MakeupItem copy() {
        return new MakeupItem(name, path, type, strId, iconId, level);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIconId() {
        return iconId;
    }

    public float getLevel() {
        return level;
    }

    /**
     * The value is stored without any range check.
     */
    public void setLevel(float level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "MakeupItem{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", type=" + type +
                ", iconId=" + iconId +
                ", strId=" + strId +
                ", level=" + level +
                '}';
    }
}
