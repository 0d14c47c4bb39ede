/*
 * Single-method listener with no arguments that signals completion through onDone.
 */
package com.lordenia.liveabroad.callback;

public interface VoidCallback {

    void onDone();

}
