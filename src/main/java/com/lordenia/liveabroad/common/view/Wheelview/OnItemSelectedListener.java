package com.lordenia.liveabroad.common.view.Wheelview;

/**
 * Told the index of the item a LoopView settles on after the user moves it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
