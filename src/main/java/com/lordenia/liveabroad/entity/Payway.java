/*
 * Serializable mutable bean describing one payment way: ids, name, type, a classify id and three
 * isNeed int flags, each with a getter and setter.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization; every field is a
 * primitive or a String, so no field blocks that.
 */
public class Payway implements Serializable {
    private int payId;
    private String name;
    private int payType;
    /**
     * The isNeed fields are ints, not booleans; the class gives their values no meaning of its
     * own, and each reads 0 until set.
     */
    private int isNeedEmail;
    private int isNeedMsisdn;
    private int isNeedName;
    private int payClassifyId;

    public Payway() {
    }

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getIsNeedEmail() {
        return isNeedEmail;
    }

    public void setIsNeedEmail(int isNeedEmail) {
        this.isNeedEmail = isNeedEmail;
    }

    public int getIsNeedMsisdn() {
        return isNeedMsisdn;
    }

    public void setIsNeedMsisdn(int isNeedMsisdn) {
        this.isNeedMsisdn = isNeedMsisdn;
    }

    public int getIsNeedName() {
        return isNeedName;
    }

    public void setIsNeedName(int isNeedName) {
        this.isNeedName = isNeedName;
    }

    public int getPayClassifyId() {
        return payClassifyId;
    }

    public void setPayClassifyId(int payClassifyId) {
        this.payClassifyId = payClassifyId;
    }
}
