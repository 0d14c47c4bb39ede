/*
 * Wraps one Tencent IM TIMMessage as an event object; getMessage returns the same reference that
 * was given.
 */
package com.lordenia.liveabroad.entityBus;

import com.tencent.imsdk.TIMMessage;

/**
 * A one-to-one IM message for MainActivity.
 */
public class OneVOneMessage {
    private TIMMessage message;

    public OneVOneMessage(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getMessage() {
        return message;
    }
}
