// Stand-in for the Samsung IAP SDK (not served), under the obfuscated name the app uses: a
// finished purchase.
package com.samsung.android.sdk.iap.lib.d;

public class e {

    private final String itemId;
    private final Double price;
    private final String purchaseId;
    private final String orderNo;

    public e(String itemId, Double price, String purchaseId, String orderNo) {
        this.itemId = itemId;
        this.price = price;
        this.purchaseId = purchaseId;
        this.orderNo = orderNo;
    }

    /** The price paid. */
    public Double a() {
        return price;
    }

    /** Whether the purchase is valid. */
    public boolean b() {
        return purchaseId != null;
    }

    /** The purchase as text, for logs. */
    public String c() {
        return "ItemId: " + itemId + ", PurchaseId: " + purchaseId + ", OrderId: " + orderNo + ", Price: " + price;
    }

    /** The purchase id. */
    public String d() {
        return purchaseId;
    }

    /** The pass-through parameter of the payment: the app's order number (reported with 8010). */
    public String e() {
        return orderNo;
    }
}
