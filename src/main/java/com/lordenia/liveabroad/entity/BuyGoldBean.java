/*
 * Describes one purchasable gold package, built either empty or from a JSONObject whose keys map
 * one to one onto fields. getStringPrice returns the integer price as text. goldSelectStatus is
 * never set from the JSON, so it starts false and changes only through its setter.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class BuyGoldBean implements Serializable {
    private int id;
    private int price;
    private int value;
    private int vipPresent;
    private int thirdPartyPId;
    private String desc;
    private String symbol;
    private int isHot;
    //付款方式
    private int payClassifyId;
    private boolean goldSelectStatus;

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public boolean isGoldSelectStatus() {
        return goldSelectStatus;
    }

    public void setGoldSelectStatus(boolean goldSelectStatus) {
        this.goldSelectStatus = goldSelectStatus;
    }

    public BuyGoldBean() {
        super();
    }

    /**
     * Every field is read with opt methods, so absent keys give 0 for ints and "" for desc and
     * symbol instead of throwing; a null jsonObject throws NullPointerException. optInt converts
     * numeric strings, so {"price":"99"} gives price 99.
     */
    public BuyGoldBean(JSONObject jsonObject) {
        super();
        this.id = jsonObject.optInt("id");
        this.value = jsonObject.optInt("value");
        this.vipPresent = jsonObject.optInt("vipPresent");
        // Reads the key "thirdPartyPId". BuyvipBean.VipData fills its field of the same name from
        // "thirdProductId".
        this.thirdPartyPId = jsonObject.optInt("thirdPartyPId");
        this.price = jsonObject.optInt("price");
        this.desc = jsonObject.optString("desc");
        this.symbol = jsonObject.optString("symbol");
        // The explicit 0 default is the same value optInt returns without it.
        this.payClassifyId = jsonObject.optInt("payClassifyId", 0);
        this.isHot = jsonObject.optInt("isHot", 0);
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getPayClassifyId() {
        return payClassifyId;
    }

    public void setPayClassifyId(int payClassifyId) {
        this.payClassifyId = payClassifyId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Decimal text of the int price, so 99 becomes "99".
     */
    public String getStringPrice(){
        return String.valueOf(price);
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getVipPresent() {
        return vipPresent;
    }

    public void setVipPresent(int vipPresent) {
        this.vipPresent = vipPresent;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getThirdPartyPId() {
        return thirdPartyPId;
    }

    /**
     * The parameter name differs from the field, but the value goes into thirdPartyPId.
     */
    public void setThirdPartyPId(int thirdProductId) {
        this.thirdPartyPId = thirdProductId;
    }
}
