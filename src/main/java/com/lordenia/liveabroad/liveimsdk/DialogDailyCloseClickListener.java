package com.lordenia.liveabroad.liveimsdk;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * What ImHelper reports to its screen (CallV2Activity): the conversation's recent history once, then
 * each new message of the conversation.
 */
public interface DialogDailyCloseClickListener {
    void onMessagesLoaded(List<TIMMessage> messages);

    void onNewMessage(TIMMessage message);
}
