/*
 * Keeps a single shared counter: each activity start adds one, each stop takes one away, and
 * isForeground reports whether any remain. Because Android starts the next activity before
 * stopping the one it replaces, the count stays above zero while moving between screens.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities of the app; the app is in the foreground while one is started.
 * ImSdkInit registers it with the Application.
 */
public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private static final ForegroundTracker INSTANCE = new ForegroundTracker();
    private int startedCount;

    private ForegroundTracker() {
    }

    public static ForegroundTracker getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count never drops below zero, so a stop with no recorded start, such as one for an
        // activity started before registration, cannot push it negative.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
