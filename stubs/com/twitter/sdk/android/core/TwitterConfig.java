// Stand-in for the Twitter kit (not served): the settings that s (the builder) makes.
package com.twitter.sdk.android.core;

import android.content.Context;

public final class TwitterConfig {

    final Context context;
    final Logger logger;
    final m authConfig;
    final boolean debug;

    TwitterConfig(Context context, Logger logger, m authConfig, boolean debug) {
        this.context = context;
        this.logger = logger;
        this.authConfig = authConfig;
        this.debug = debug;
    }
}
