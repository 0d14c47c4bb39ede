// Stand-in for the Twitter kit (not served): the kit's entry point; initialize(config) sets the kit
// up once.
package com.twitter.sdk.android.core;

public class Twitter {

    private static TwitterConfig config;

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        if (config == null) {
            config = twitterConfig;
        }
    }

    public static synchronized boolean isInitialized() {
        return config != null;
    }
}
