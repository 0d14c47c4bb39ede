package com.lordenia.liveabroad.utils.statusbar;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Dark status bar text on a light status bar.
 */
public final class StatusBarLightUtils {

    private StatusBarLightUtils() {
    }

    /**
     * Turns on dark status bar text; false where the platform cannot (below API 23).
     */
    public static boolean setLightMode(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
