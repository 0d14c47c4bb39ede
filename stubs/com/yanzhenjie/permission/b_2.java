// Stand-in for AndPermission's permission checker (not served), under the short name the app's code
// uses: a(context, permissions) is true when the platform says all of them are granted.
package com.yanzhenjie.permission;

import android.content.Context;

public final class b_2 {

    private b_2() {
    }

    public static boolean a(Context context, String... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }
}
