// Stand-in for the Google Play billing library (not served), under the obfuscated name the app
// uses: the outcome of a billing call (response code, debug message).
package com.android.billingclient.api;

public class ah {

    private final int responseCode;
    private final String debugMessage;

    public ah(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** The response code; 0 is OK. */
    public int a() {
        return responseCode;
    }

    /** The debug message. */
    public String b() {
        return debugMessage;
    }
}
