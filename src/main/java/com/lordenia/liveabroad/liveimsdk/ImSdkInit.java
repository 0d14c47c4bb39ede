package com.lordenia.liveabroad.liveimsdk;

import android.app.Application;

/**
 * Application-wide IM set-up: starts tracking whether the app is in the foreground, which decides
 * how an incoming call request is shown. TIMManager itself is initialised by StartActivity.
 */
public final class ImSdkInit {
    private ImSdkInit() {
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(ForegroundTracker.getInstance());
    }
}
