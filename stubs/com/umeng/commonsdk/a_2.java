// Stand-in for an Umeng SDK internal (not served), under the obfuscated name the app's copy uses:
// holds the SDK's logger.
package com.umeng.commonsdk;

public final class a_2 {

    public static UMLog a = new UMLog();

    private a_2() {
    }
}
