// Stand-in for the Umeng SDK logger (not served): writes the lines of a message to android.util.Log
// at the given level (2 verbose ... 6 error).
package com.umeng.commonsdk;

import android.util.Log;

public final class UMLog {

    public static void a(String tag, int level, String[] messages) {
        if (messages == null) {
            return;
        }
        for (String message : messages) {
            Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), String.valueOf(tag), String.valueOf(message));
        }
    }
}
