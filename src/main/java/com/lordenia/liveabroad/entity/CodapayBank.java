/*
 * Holds a bank's id and name. It is Serializable, with a no-argument constructor, so it can be
 * created empty and then filled through its setters.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

public class CodapayBank implements Serializable {
    private int bankId;
    private String bankName;

    public CodapayBank() {
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
