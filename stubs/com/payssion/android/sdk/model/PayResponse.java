// Stand-in for the Payssion SDK (not served): the outcome of a payment ("data" extra of the result).
package com.payssion.android.sdk.model;

import java.io.Serializable;

public class PayResponse implements Serializable {

    public static final int STATE_PAID = 1;

    private final int state;
    private final String orderId;
    private final double amount;
    private final String currency;

    public PayResponse(int state, String orderId, double amount, String currency) {
        this.state = state;
        this.orderId = orderId;
        this.amount = amount;
        this.currency = currency;
    }

    /** 1 when paid. */
    public int getState() {
        return state;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
