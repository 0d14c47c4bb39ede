/*
 * Receives group messages, both incoming ones and the manager's own successful sends, plus
 * one-to-one messages together with the sender's id.
 */
package com.lordenia.liveabroad.live;

import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.liveimsdk.LiveImMessage;

public interface LiveMessageListener {
    void onGroupCustomMessage(int customType, ImLvbItem item);
    void onC2CMessage(String fromUserId, LiveImMessage message);
}
