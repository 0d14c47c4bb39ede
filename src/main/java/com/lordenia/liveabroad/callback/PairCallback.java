package com.lordenia.liveabroad.callback;

/**
 * Reports two indexes chosen together: the first column, then the second.
 */
public interface PairCallback {

    /**
     * 选择选项的结果
     *
     * @param area  第一列是第几个
     * @param count 第二列是第几个
     */
    void onPair(int area, int count);

}
