// Stand-in for the Visa Checkout SDK (not served), under the obfuscated name the app uses: the
// checkout callback.
package com.visa.checkout;

public interface b_2 {

    /** The checkout is ready; the handle can cancel it. */
    void a(c_2 handle);

    /** The checkout ended. */
    void a(p response);
}
