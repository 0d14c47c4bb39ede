// Stand-in for an Umeng push SDK internal (not served), under the obfuscated name the app's copy
// uses: one stored push action record.
package com.umeng.message.b;

public class h {

    /** Message id. */
    public final String a;
    /** Time stamp. */
    public final long b;
    /** Action type. */
    public final int c;
    /** Extra text. */
    public final String d;

    public h(String msgId, long ts, int actionType, String extra) {
        this.a = msgId;
        this.b = ts;
        this.c = actionType;
        this.d = extra;
    }
}
