/*
 * Immutable holder for a local payment option: the constructor sets id, name and an int icon
 * value, and only getters follow.
 */
package com.lordenia.liveabroad.entity;

public class LocalPayway {
    private int payId;
    private String payName;
    private int payIcon;

    public LocalPayway(int payId, String payName, int payIcon) {
        this.payId = payId;
        this.payName = payName;
        this.payIcon = payIcon;
    }

    public int getPayId() {
        return payId;
    }

    public String getPayName() {
        return payName;
    }

    public int getPayIcon() {
        return payIcon;
    }
}
