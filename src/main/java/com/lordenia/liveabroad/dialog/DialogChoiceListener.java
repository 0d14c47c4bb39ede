package com.lordenia.liveabroad.dialog;

/**
 * Declares two no-argument callbacks, onPositive and onNegative, for a two-way choice.
 */
public interface DialogChoiceListener {

    void onPositive();

    void onNegative();

}
