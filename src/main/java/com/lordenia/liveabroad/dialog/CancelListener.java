/*
 * Declares a single no-argument callback, cancel, for implementers to fill in.
 */
package com.lordenia.liveabroad.dialog;

public interface CancelListener {

    void cancel();

}
