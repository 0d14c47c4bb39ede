/*
 * Plain mutable bean for an area entry: id, name, level and a child count, each with a getter and
 * setter and no checks.
 */
package com.lordenia.liveabroad.entity;

public class HotCountry {
    private int areaId;
    private String areaName;
    private int areaLevel;
    /**
     * An int with no range check; it stays 0 until its setter runs.
     */
    private int childCount;

    public HotCountry() {
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getAreaLevel() {
        return areaLevel;
    }

    public void setAreaLevel(int areaLevel) {
        this.areaLevel = areaLevel;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
}
