/*
 * Holds one area record whose display name is stored as JSON text and picked out by key at read
 * time. The raw text lives in areaName and its parsed form is cached in json. setAreaName parses
 * eagerly, while getAreaName parses lazily when the cache is empty, as it is after the
 * nine-argument constructor. getAreaName then chooses the key "1", "2" or "3" from
 * AppStatus.logLevel.
 */
package com.lordenia.liveabroad.entity;

import com.lordenia.liveabroad.application.AppStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class Area {

    private int id;
    private String areaName;
    private int childCount;
    private String firstLetter;
    private int areaLevel;
    private String nationFlag;
    private String nationCode;
    private String parentCode;
    private int pid;
    /**
     * Parsed copy of areaName; null until it is first parsed, or after areaName failed to parse.
     */
    private JSONObject json;

    public Area(int id, String areaName, int childCount, String firstLetter, int areaLevel, String nationFlag, String nationCode, String parentCode, int pid) {
        this.id = id;
        this.areaName = areaName;
        this.childCount = childCount;
        this.firstLetter = firstLetter;
        this.areaLevel = areaLevel;
        this.nationFlag = nationFlag;
        this.nationCode = nationCode;
        this.parentCode = parentCode;
        this.pid = pid;
    }

    public Area() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAreaName() {
        // With an empty cache, a null areaName yields "". Text that is not a JSON object prints
        // the stack trace and yields "" while leaving json null, so the parse is retried on every
        // call.
        if (json == null) {
            if (areaName == null) {
                return "";
            }
            try {
                json = new JSONObject(areaName);
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        // logLevel 1, 2 or 3 selects the key with the same number, and 4 or any other value falls
        // back to "1". optString gives "" when the key is absent, so {"1":"X"} with logLevel 2
        // returns "".
        switch (AppStatus.logLevel) {
            case 1:
                return json.optString("1");
            case 2:
                return json.optString("2");
            case 3:
                return json.optString("3");
            case 4:
            default:
                return json.optString("1");
        }
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
        try {
            json = new JSONObject(areaName);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getAreaLevel() {
        return areaLevel;
    }

    public void setAreaLevel(int areaLevel) {
        this.areaLevel = areaLevel;
    }

    public String getNationFlag() {
        return nationFlag;
    }

    public void setNationFlag(String nationFlag) {
        this.nationFlag = nationFlag;
    }

    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
