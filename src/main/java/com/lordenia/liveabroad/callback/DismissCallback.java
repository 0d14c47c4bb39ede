/*
 * Single-method listener; implementers react to a dismissal in onDismiss.
 */
package com.lordenia.liveabroad.callback;

public interface DismissCallback {

    void onDismiss();
}
