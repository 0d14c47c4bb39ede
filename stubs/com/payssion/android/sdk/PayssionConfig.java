// Stand-in for the Payssion SDK (not served): the payment methods offered.
package com.payssion.android.sdk;

public final class PayssionConfig {

    private static String pm;

    private PayssionConfig() {
    }

    public static void setPM(String paymentMethods) {
        pm = paymentMethods;
    }
}
