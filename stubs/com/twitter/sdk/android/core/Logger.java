// Stand-in for the Twitter kit (not served): the kit's logger type.
package com.twitter.sdk.android.core;

public interface Logger {

    int getLogLevel();
}
