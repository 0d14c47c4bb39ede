// Stand-in for the PayPal one-touch core (not served), under the obfuscated name the app uses:
// there is no PayPal wallet app here.
package com.paypal.android.sdk.onetouch.core;

import android.content.Context;

public class h {

    private static boolean useWallet;

    private h() {
    }

    /** Sets whether the wallet app may be used. */
    public static void a(Context context, boolean enable) {
        useWallet = enable;
    }

    /** Whether the wallet app is installed and may be used: never, here. */
    public static boolean a(Context context) {
        return false;
    }
}
