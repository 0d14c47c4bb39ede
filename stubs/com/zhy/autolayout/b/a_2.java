// Stand-in for AutoLayout's config (not served), under the short names the app's code uses:
// c() the single instance, b() its start-up init. The stand-in layouts are plain and scale nothing
// from a design size, so there is nothing for init to read.
package com.zhy.autolayout.b;

public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 c() {
        return INSTANCE;
    }

    public void b() {
    }
}
