// Stand-in for the Samsung IAP SDK (not served): the outcome of a request; code 0 is success.
package com.samsung.android.sdk.iap.lib.d;

public class ErrorVo {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    private final int code;
    private final String message;

    public ErrorVo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error code. */
    public int a() {
        return code;
    }

    /** The error message. */
    public String b() {
        return message;
    }

    /** The whole outcome as text, for logs. */
    public String e() {
        return "ErrorCode: " + code + ", ErrorString: " + message;
    }
}
