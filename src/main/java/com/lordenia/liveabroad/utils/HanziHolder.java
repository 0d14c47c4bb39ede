package com.lordenia.liveabroad.utils;

/**
 * Holds the "hanzis" table from the startup config, with which the server may encode the Agora
 * tokens it sends for arena relays. The encoding is not applied here: convertToken hands the token
 * on as the server sent it.
 */
public final class HanziHolder {
    public static String[] hanzis;

    private HanziHolder() {
    }

    public static String convertToken(String token) {
        return token;
    }
}
