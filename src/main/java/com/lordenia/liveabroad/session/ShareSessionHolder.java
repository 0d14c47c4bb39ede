package com.lordenia.liveabroad.session;

/**
 * Process-wide holder of the share session. Callers only fetch the instance (at start, after
 * sign-up steps and payments); no member of it is read.
 */
public class ShareSessionHolder {

    private static ShareSessionHolder instance;

    private ShareSessionHolder() {
    }

    public static ShareSessionHolder getInstance() {
        if ( instance == null ) {
            synchronized ( ShareSessionHolder.class ) {
                if ( instance == null ) {
                    instance = new ShareSessionHolder();
                }
            }
        }
        return instance;
    }
}
