// Stand-in for the Braintree SDK (not served), under the obfuscated name the app uses: a payment
// nonce, the one-time token the server redeems.
package com.braintreepayments.api.b;

public class al {

    private final String nonce;

    public al(String nonce) {
        this.nonce = nonce;
    }

    /** The nonce. */
    public String d() {
        return nonce;
    }
}
