/*
 * Mutable bean holding a single int maltVersion, which is 0 until its setter runs.
 */
package com.lordenia.liveabroad.entity;

public class MaltNotice {
    private int maltVersion;

    public MaltNotice() {
    }

    public int getMaltVersion() {
        return maltVersion;
    }

    public void setMaltVersion(int maltVersion) {
        this.maltVersion = maltVersion;
    }
}
