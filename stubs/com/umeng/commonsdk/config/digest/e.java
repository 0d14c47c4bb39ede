// Stand-in for an Umeng SDK internal (not served), under the obfuscated name the app's copy uses:
// the debug-mode flag (off).
package com.umeng.commonsdk.config.digest;

public final class e {

    public static boolean a = false;

    private e() {
    }
}
