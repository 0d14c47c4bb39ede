// Stand-in for an Umeng push SDK internal (not served), under the obfuscated name the app's copy
// uses: hands an intent to one of the SDK's services.
package com.umeng.message.c;

import android.content.Context;
import android.content.Intent;

public final class k {

    private k() {
    }

    public static void a(Context context, Class<?> service, Intent intent) {
        intent.setClass(context, service);
        context.startService(intent);
    }
}
