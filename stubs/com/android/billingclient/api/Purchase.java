// Stand-in for the Google Play billing library (not served): a purchase made through BillingClient.
package com.android.billingclient.api;

public class Purchase {

    private final String sku;
    private final String orderId;
    private final String purchaseToken;
    private final String accountId;
    private final long purchaseTime;

    Purchase(String sku, String orderId, String purchaseToken, String accountId, long purchaseTime) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.accountId = accountId;
        this.purchaseTime = purchaseTime;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** The account id given to the purchase flow (the app's order number). */
    public String getObfuscatedAccountId() {
        return accountId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
