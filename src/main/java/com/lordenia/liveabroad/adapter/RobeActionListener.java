/*
 * Callbacks from RobeViewHolder: a chat tap gets the whole RobeUser, and a row tap gets only its
 * user id.
 */
package com.lordenia.liveabroad.adapter;

import com.lordenia.liveabroad.entity.RobeUser;

public interface RobeActionListener {
    void onChatClick(RobeUser robeUser);

    void onUserIdClick(int i);
}
