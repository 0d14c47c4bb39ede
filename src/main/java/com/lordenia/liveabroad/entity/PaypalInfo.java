/*
 * Mutable bean pairing a paypalToken with an orderNo; both are Strings and stay null until their
 * setters are called.
 */
package com.lordenia.liveabroad.entity;

public class PaypalInfo {
    private String paypalToken;
    private String orderNo;

    public PaypalInfo() {
    }

    public String getPaypalToken() {
        return paypalToken;
    }

    public void setPaypalToken(String paypalToken) {
        this.paypalToken = paypalToken;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
