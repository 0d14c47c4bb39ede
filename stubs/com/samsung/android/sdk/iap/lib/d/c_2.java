// Stand-in for the Samsung IAP SDK (not served), under the obfuscated name the app uses: an item
// the user owns (a purchase not consumed yet).
package com.samsung.android.sdk.iap.lib.d;

public class c_2 {

    private final e purchase;
    private final boolean consumable;

    public c_2(e purchase, boolean consumable) {
        this.purchase = purchase;
        this.consumable = consumable;
    }

    /** The price paid. */
    public Double a() {
        return purchase.a();
    }

    /** Whether the item is consumable. */
    public boolean b() {
        return consumable;
    }

    /** The item as text, for logs. */
    public String c() {
        return purchase.c();
    }

    /** The purchase id. */
    public String d() {
        return purchase.d();
    }

    /** The pass-through parameter of the payment: the app's order number. */
    public String e() {
        return purchase.e();
    }
}
