// Stand-in for an Umeng push SDK internal (not served), under the obfuscated name the app's copy
// uses: small checks.
package com.umeng.message.b;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

public final class d {

    private d() {
    }

    /** Whether the text is empty. */
    public static boolean b(String text) {
        return TextUtils.isEmpty(text);
    }

    /** Whether this is the app's main process. */
    public static boolean c(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == Process.myPid()) {
                return context.getPackageName().equals(process.processName);
            }
        }
        return true;
    }
}
