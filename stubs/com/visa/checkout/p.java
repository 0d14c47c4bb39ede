// Stand-in for the Visa Checkout SDK (not served), under the obfuscated name the app uses: the
// outcome of a checkout.
package com.visa.checkout;

public class p {

    private final String status;

    p(String status) {
        this.status = status;
    }

    /** "payment.success", "payment.cancel", "payment.error" or "payment.failure". */
    public String a() {
        return status;
    }

    @Override
    public String toString() {
        return "status=" + status;
    }
}
