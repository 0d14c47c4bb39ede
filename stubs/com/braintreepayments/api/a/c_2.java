// Stand-in for the Braintree SDK (not served), under the obfuscated name the app uses: the
// listener for a failed payment.
package com.braintreepayments.api.a;

public interface c_2 {

    void a(Exception error);
}
