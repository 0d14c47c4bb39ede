// Stand-in for the Payssion SDK (not served): a payment request, passed to PayssionActivity as the
// "request" extra.
package com.payssion.android.sdk.model;

import java.io.Serializable;

public class PayRequest implements Serializable {

    private boolean liveMode;
    private String apiKey;
    private String secretKey;
    private double amount;
    private String currency;
    private String description;
    private String orderId;

    public PayRequest setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
        return this;
    }

    public PayRequest setAPIKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public PayRequest setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public PayRequest setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public PayRequest setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public PayRequest setDescription(String description) {
        this.description = description;
        return this;
    }

    public PayRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderId() {
        return orderId;
    }
}
