// Stand-in for the Samsung IAP SDK (not served), under the obfuscated name the app uses: the
// outcome of consuming one purchase.
package com.samsung.android.sdk.iap.lib.d;

public class b_2 {

    private final String purchaseId;
    private final String status;
    private final int statusCode;

    public b_2(String purchaseId, String status, int statusCode) {
        this.purchaseId = purchaseId;
        this.status = status;
        this.statusCode = statusCode;
    }

    /** The purchase id. */
    public String a() {
        return purchaseId;
    }

    /** The status text. */
    public String b() {
        return status;
    }

    /** The status code; 0 is consumed. */
    public int c() {
        return statusCode;
    }
}
