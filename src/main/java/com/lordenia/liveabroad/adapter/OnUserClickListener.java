package com.lordenia.liveabroad.adapter;

/**
 * Called with the id of the user whose row was tapped.
 */
public interface OnUserClickListener {
    void onUserClick(int userId);
}
