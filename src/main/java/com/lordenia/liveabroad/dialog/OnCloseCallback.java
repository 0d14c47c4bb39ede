/*
 * Single-method callback a dialog invokes to tell its owner that it has closed.
 */
package com.lordenia.liveabroad.dialog;

public interface OnCloseCallback {
    void onClose();
}
