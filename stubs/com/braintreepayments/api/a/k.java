// Stand-in for the Braintree SDK (not served), under the obfuscated name the app uses: the
// listener for a created payment nonce.
package com.braintreepayments.api.a;

import com.braintreepayments.api.b.al;

public interface k {

    void a(al nonce);
}
