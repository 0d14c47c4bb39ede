package com.lordenia.liveabroad.adapter;

/**
 * A tap on a row, by position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
