/*
 * Callback that gets a tapped position and its UserComparable, as LiveUserViewHolder reports them.
 */
package com.lordenia.liveabroad.adapter;

import com.lordenia.liveabroad.entity.UserComparable;

public interface UserClickListener {
    void onclick(int i, UserComparable userComparable);
}
