/*
 * Receives the year, month and day chosen in a date picker.
 */
package com.lordenia.liveabroad.dialog;

public interface OnDateSelectedListener {

    void selected(int year, int month, int day);

}
