/*
 * Single-method listener; implementers react to a cancellation in onCancel.
 */
package com.lordenia.liveabroad.callback;

public interface CancelCallback {
    void onCancel();
}
