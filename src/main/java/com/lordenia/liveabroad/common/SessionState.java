package com.lordenia.liveabroad.common;

/**
 * Whether a signed-in session is running; a logout sets it to false before the login screen opens.
 */
public final class SessionState {

    public static boolean active;

    private SessionState() {
    }
}
