/*
 * One VIP purchase option read from JSON: id, month count, price, symbol text, description, isHot
 * value and a select flag, using 0, empty string or false for missing keys. Only select can change
 * afterwards, so a list screen can mark the chosen option while the server values stay fixed.
 * Nothing here stops several items from being selected at once.
 */
package com.lordenia.liveabroad.entity;

import org.json.JSONObject;

public class VipItem {
    private int id;
    private int month;
    private int price;
    private String symbol;
    private String desc;
    private int isHot;
    private boolean select;

    public VipItem(JSONObject jsonObject) {
        this.id = jsonObject.optInt("id");
        this.month = jsonObject.optInt("month");
        this.price = jsonObject.optInt("price");
        this.symbol = jsonObject.optString("symbol");
        this.desc = jsonObject.optString("desc");
        this.isHot = jsonObject.optInt("isHot");
        this.select = jsonObject.optBoolean("select");
    }

    public int getId() {
        return id;
    }

    public int getMonth() {
        return month;
    }

    public int getPrice() {
        return price;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getDesc() {
        return desc;
    }

    public int getIsHot() {
        return isHot;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
