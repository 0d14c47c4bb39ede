// Stand-in for an Umeng push SDK internal (not served), under the obfuscated name the app's copy
// uses: one message waiting to be sent.
package com.umeng.message.b;

public class i {

    public final String a;
    public final String b;
    public final String c;

    public i(String a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
