// Stand-in for the Mob SDK core (not served): keeps the application context that init() is given
// and stores the privacy-policy answer.
package com.mob;

import android.content.Context;

import com.mob.commons.MobProduct;
import com.mob.commons.PolicyStorage;

public final class MobSDK {

    private static Context context;

    private MobSDK() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    /** Stores the user's answer to the privacy policy; there is no server to tell here. */
    public static void submitPermissionGrantResult(boolean granted, MobProduct product,
            OperationCallback<Void> callback) {
        PolicyStorage.setPolicyGranted(granted);
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
