/*
 * Reads a gold amount from JSON. A missing or non-numeric "gold" gives 0.
 */
package com.lordenia.liveabroad.entity;

import org.json.JSONObject;

public class BuyPopItem {
    private int gold;

    public BuyPopItem(JSONObject jsonObject) {
        this.gold = jsonObject.optInt("gold");
    }

    public int getGold() {
        return gold;
    }
}
