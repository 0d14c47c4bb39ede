package com.lordenia.liveabroad.liveimsdk;

/**
 * A custom message kind that handles its own messages; true means the message is used up and the
 * conversation list is left alone.
 */
public interface ImMessageInterceptor {
    boolean intercept(LiveImMessage message);
}
