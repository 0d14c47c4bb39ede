// Stand-in for the Mob SDK's hidden string table (not served): it holds and decodes nothing, so
// every lookup answers null.
package com.mob.commons;

public final class StringLookup {

    private StringLookup() {
    }

    public static String get(int index) {
        return null;
    }
}
