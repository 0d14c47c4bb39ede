/*
 * Lazily created process-wide singleton holding a readiness flag: isReady returns 0 until
 * markReady is first called, then 1 for the rest of the process; the userId argument is not
 * stored.
 */
package com.lordenia.liveabroad.application;

public class StartupState {

    private static StartupState instance;

    private int ready = 0;

    private StartupState() {
    }

    public static StartupState getInstance() {
        if ( instance == null ) {
            synchronized ( StartupState.class ) {
                if ( instance == null ) {
                    instance = new StartupState();
                }
            }
        }
        return instance;
    }

    public final void markReady( int userId ) {
        ready = 1;
    }

    public final int isReady() {
        return ready;
    }
}
