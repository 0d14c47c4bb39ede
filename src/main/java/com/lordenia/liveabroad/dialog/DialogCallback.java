/*
 * Callback for three dialog outcomes: cancelled, a string result, or a retry request.
 */
package com.lordenia.liveabroad.dialog;

public interface DialogCallback {
    void onCancel();

    void onResult(String str);

    void onRetry();
}
