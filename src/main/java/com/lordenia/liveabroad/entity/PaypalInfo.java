package com.lordenia.liveabroad.entity;

public class PaypalInfo {
    private String paypalToken;
    private int orderNo;

    public PaypalInfo() {
    }

    public String getPaypalToken() {
        return paypalToken;
    }

    public void setPaypalToken(String paypalToken) {
        this.paypalToken = paypalToken;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }
}
