// Stand-in for the Braintree SDK's PayPal entry (not served), under the obfuscated name the app
// uses: there is no PayPal here, so a request is cancelled (unpaid) unless a test's own call to
// setNextResultPaid set the next one paid; then it creates a PayPal account nonce.
package com.braintreepayments.api;

import com.braintreepayments.api.b.aa;
import com.braintreepayments.api.b.ai;

import java.util.UUID;

public class x {

    public static final int BILLING_AGREEMENT_REQUEST_CODE = 1;
    public static final int CHECKOUT_REQUEST_CODE = 2;

    private static String[] nextPayer;

    private x() {
    }

    /** For tests only: the next request is paid by this payer (null: answers unpaid again). */
    public static synchronized void setNextResultPaid(String firstName, String lastName) {
        nextPayer = firstName == null && lastName == null ? null : new String[] {firstName, lastName};
    }

    /** Vaults a PayPal account (billing agreement). */
    public static void a(b_2 fragment, ai request) {
        run(fragment, BILLING_AGREEMENT_REQUEST_CODE);
    }

    /** Makes a one-time PayPal payment. */
    public static void b(b_2 fragment, ai request) {
        run(fragment, CHECKOUT_REQUEST_CODE);
    }

    private static void run(b_2 fragment, int requestCode) {
        String[] payer;
        synchronized (x.class) {
            payer = nextPayer;
            nextPayer = null;
        }
        if (payer == null) {
            fragment.postCancel(requestCode);
        } else {
            fragment.postNonce(new aa("paypal-nonce-" + UUID.randomUUID(), payer[0], payer[1]));
        }
    }
}
