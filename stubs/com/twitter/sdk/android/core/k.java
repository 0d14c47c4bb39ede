// Stand-in for the Twitter kit (not served), under the obfuscated name the app uses: the kit's
// entry point; a(config) sets the kit up once.
package com.twitter.sdk.android.core;

public class k {

    private static TwitterConfig config;

    public static synchronized void a(TwitterConfig twitterConfig) {
        if (config == null) {
            config = twitterConfig;
        }
    }

    public static synchronized boolean isInitialized() {
        return config != null;
    }
}
