/*
 * Keeps process-wide config values: a state number that starts at 1, an enabled flag that defaults
 * to true, and a debug flag.
 */
package com.umeng.commonsdk.config;

import com.umeng.commonsdk.config.digest.e;

public final class ConfigState {
    private static int state = 1;

    public static boolean enabled = true;

    static {

        final String[] urls = {UrlConfig.logUrl, UrlConfig.cloudLogUrl};

    }

    /**
     * Fixed when the class loads, so later changes to e.a never reach it.
     */
    public static final boolean debugMode = e.a;

    public static synchronized int getState() {
        return state;
    }
}
