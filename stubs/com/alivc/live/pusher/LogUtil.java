// Stand-in for the AliVc live pusher SDK (not served): its logger, written to android.util.Log.
package com.alivc.live.pusher;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
