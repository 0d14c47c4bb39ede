// Stand-in for the Mob tools logger (not served): writes to android.util.Log under the tag "MobLog".
// Each call takes a message and/or a Throwable in any order.
package com.mob.tools;

import android.util.Log;

public final class MobLog {

    private static final String TAG = "MobLog";
    private static final MobLog INSTANCE = new MobLog();

    private MobLog() {
    }

    public static MobLog getInstance() {
        return INSTANCE;
    }

    public int d(Object... parts) {
        return log(Log.DEBUG, parts);
    }

    public int w(Object... parts) {
        return log(Log.WARN, parts);
    }

    public int e(Object... parts) {
        return log(Log.ERROR, parts);
    }

    private static int log(int priority, Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
        }
        return Log.println(priority, TAG, text.toString());
    }
}
