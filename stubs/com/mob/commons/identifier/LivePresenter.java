// Stand-in for a Mob SDK internal (not served): the identifier module's error log.
package com.mob.commons.identifier;

import com.mob.tools.MobLog;

public final class LivePresenter {

    private static final LivePresenter INSTANCE = new LivePresenter();

    private LivePresenter() {
    }

    public static LivePresenter getInstance() {
        return INSTANCE;
    }

    public void log(Throwable t) {
        MobLog.getInstance().d(t);
    }
}
