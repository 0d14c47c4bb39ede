package com.lordenia.liveabroad.callback;

/**
 * Single-column counterpart of PairCallback; reports only the first column's index.
 */
public interface ValueCallback {

    /**
     * 选择选项的结果
     *
     * @param area 第一列是第几个
     */
    void onValue(int area);

}
