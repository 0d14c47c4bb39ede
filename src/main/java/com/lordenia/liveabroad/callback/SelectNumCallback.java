/*
 * Single-method listener that hands a chosen int number to selectNum.
 */
package com.lordenia.liveabroad.callback;

public interface SelectNumCallback {

    void selectNum(int num);
}
