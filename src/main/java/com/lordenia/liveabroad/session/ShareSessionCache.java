package com.lordenia.liveabroad.session;

/**
 * Process-wide cache of the share session. Callers only fetch the instance (AppStatus start and
 * chat init, MainActivity); no member of it is read.
 */
public class ShareSessionCache {

    private static ShareSessionCache instance;

    private ShareSessionCache() {
    }

    public static ShareSessionCache getInstance() {
        if ( instance == null ) {
            synchronized ( ShareSessionCache.class ) {
                if ( instance == null ) {
                    instance = new ShareSessionCache();
                }
            }
        }
        return instance;
    }
}
