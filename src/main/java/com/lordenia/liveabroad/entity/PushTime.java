/*
 * Declares a class with only an empty constructor and no state.
 */
package com.lordenia.liveabroad.entity;

public class PushTime {

    public PushTime() {
    }
}
