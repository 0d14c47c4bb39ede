// Stand-in for a Mob SDK internal (not served): looks resources up by name in the app's package
// (0 when absent or without a context).
package com.mob.commons.dialog.utils;

import android.content.Context;

import com.mob.MobSDK;

public final class ResourceHelper {

    private ResourceHelper() {
    }

    private static int getRes(Context context, String type, String name) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdRes(Context context, String name) {
        return getRes(context, "id", name);
    }

    public static int getStyleRes(Context context, String name) {
        return getRes(context, "style", name);
    }

    public static int getLayoutRes(Context context, String name) {
        return getRes(context, "layout", name);
    }

    public static int getStringRes(Context context, String name) {
        return getRes(context, "string", name);
    }

    /** The string of the resource id, or the default when the id is 0 or unknown. */
    public static String getStringOrDefault(int resId, String defaultValue) {
        Context context = MobSDK.getContext();
        if (resId <= 0 || context == null) {
            return defaultValue;
        }
        try {
            return context.getString(resId);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** The color of the resource id, or 0 when the id is not positive or unknown. */
    public static int getColor(int resId) {
        Context context = MobSDK.getContext();
        if (resId <= 0 || context == null) {
            return 0;
        }
        try {
            return context.getResources().getColor(resId, null);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
