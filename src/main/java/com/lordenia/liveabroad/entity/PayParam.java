/*
 * Mutable holder for three int parameters (type, codaType, bankId) with no constructor of its own,
 * so all start at 0 until their setters run.
 */
package com.lordenia.liveabroad.entity;

public class PayParam {
    private int type;
    private int codaType;
    private int bankId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCodaType() {
        return codaType;
    }

    public void setCodaType(int codaType) {
        this.codaType = codaType;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }
}
