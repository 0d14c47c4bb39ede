// Stand-in for a Mob SDK internal (not served): reads device identifiers once and keeps them.
package com.mob.commons.identifier;

import android.content.Context;

public abstract class IdentifierProvider {

    protected final Context context;
    private IdentifierInfo info;

    public IdentifierProvider(Context context) {
        this.context = context;
    }

    protected abstract IdentifierInfo readInfo();

    public synchronized IdentifierInfo getInfo() {
        if (info == null) {
            info = readInfo();
        }
        return info;
    }
}
