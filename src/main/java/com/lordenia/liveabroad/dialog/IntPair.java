package com.lordenia.liveabroad.dialog;

/**
 * Holds two public mutable int fields, first and second, set by the constructor.
 */
public final class IntPair {

    public int first;
    public int second;

    public IntPair(final int first, final int second) {
        this.first = first;
        this.second = second;
    }
}
