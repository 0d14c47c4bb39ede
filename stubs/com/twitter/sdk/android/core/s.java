// Stand-in for the Twitter kit (not served), under the obfuscated name the app uses: the settings
// builder (logger, key and secret, debug flag).
package com.twitter.sdk.android.core;

import android.content.Context;

public class s {

    private final Context context;
    private Logger logger;
    private m authConfig;
    private boolean debug;

    public s(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public s a(Logger logger) {
        this.logger = logger;
        return this;
    }

    public s a(m authConfig) {
        this.authConfig = authConfig;
        return this;
    }

    public s a(boolean debug) {
        this.debug = debug;
        return this;
    }

    public TwitterConfig a() {
        return new TwitterConfig(context, logger, authConfig, debug);
    }
}
