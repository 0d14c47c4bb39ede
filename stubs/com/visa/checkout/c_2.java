// Stand-in for the Visa Checkout SDK (not served), under the obfuscated name the app uses: the
// handle of a running checkout; a() cancels it.
package com.visa.checkout;

public class c_2 {

    private final j checkout;

    c_2(j checkout) {
        this.checkout = checkout;
    }

    /** Cancels the checkout; the callback gets "payment.cancel" unless it has an outcome already. */
    public void a() {
        checkout.finish("payment.cancel");
    }
}
