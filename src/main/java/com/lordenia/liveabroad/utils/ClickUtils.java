package com.lordenia.liveabroad.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners that ignore repeated clicks.
 */
public final class ClickUtils {

    private ClickUtils() {
    }

    /**
     * Passes a click on to listener only when intervalMs have passed since the last one it passed.
     */
    public static void setOnSingleClickListener(View view, long intervalMs, View.OnClickListener listener) {
        final long[] lastClick = {-intervalMs};
        view.setOnClickListener(v -> {
            long now = SystemClock.elapsedRealtime();
            if (now - lastClick[0] >= intervalMs) {
                lastClick[0] = now;
                listener.onClick(v);
            }
        });
    }
}
