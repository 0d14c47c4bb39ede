package com.lordenia.liveabroad.utils;

/**
 * Holds the "hanzis" table from the startup config, with which the server encodes the Agora tokens
 * it sends for arena and PK relays. The encoding: hanzis[i] is the hex code point of the CJK
 * character that stands for the character with code i (ASCII); the server writes each character of
 * a token as its table character. convertToken maps each table character back to its index's
 * character, leaves any other character as it is (so a plain token passes through), and returns the
 * token unchanged while no table is held.
 */
public final class HanziHolder {
    public static String[] hanzis;

    private HanziHolder() {
    }

    public static String convertToken(String token) {
        String[] table = hanzis;
        if (table == null || token == null) {
            return token;
        }
        StringBuilder plain = new StringBuilder(token.length());
        for (int k = 0; k < token.length(); k++) {
            String hex = Integer.toHexString(token.charAt(k));
            int i = table.length - 1;
            while (i >= 0 && !hex.equalsIgnoreCase(table[i])) {
                i--;
            }
            plain.append(i >= 0 ? (char) i : token.charAt(k));
        }
        return plain.toString();
    }
}
