package com.lordenia.liveabroad.adapter;

/**
 * Taps in the hot-live list: a live item index, or the enter-arena button's tag (-201).
 */
public interface ArenaActionListener {
    void onItemClick(int position);
}
