// Stand-in for the Samsung IAP SDK (not served), under the obfuscated name the app uses: the
// operation modes (a production, b test, c test that always fails).
package com.samsung.android.sdk.iap.lib.helper;

public enum b_2 {
    a,
    b,
    c
}
