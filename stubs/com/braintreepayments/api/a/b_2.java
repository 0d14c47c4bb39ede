// Stand-in for the Braintree SDK (not served), under the obfuscated name the app uses: the
// listener for a cancelled payment (the request code is passed).
package com.braintreepayments.api.a;

public interface b_2 {

    void a(int requestCode);
}
