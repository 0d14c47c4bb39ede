/*
 * Declares a single no-argument callback, confirm, for implementers to fill in.
 */
package com.lordenia.liveabroad.dialog;

public interface ConfirmListener {

    void confirm();

}
