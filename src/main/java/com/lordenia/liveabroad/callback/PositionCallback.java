/*
 * Single-method listener that hands the chosen int position to its implementer.
 */
package com.lordenia.liveabroad.callback;

public interface PositionCallback {

    /**
     * 点击的是第几个选项
     */
    void onPosition(int position);

}
