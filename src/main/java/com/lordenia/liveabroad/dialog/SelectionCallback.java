/*
 * Callback that receives a selected value as a string.
 */
package com.lordenia.liveabroad.dialog;

public interface SelectionCallback {
    void selected(String str);
}
