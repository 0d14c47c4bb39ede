package com.lordenia.liveabroad.common;

import com.lordenia.liveabroad.entityBus.DeepLinkEvent;

/**
 * When a deep link may be opened: payEnabled is set once the config (1000) has arrived,
 * googlePayEnabled once the IM login has succeeded; MainActivity opens the parked deepLinkEvent
 * only when both are set.
 */
public final class DeepLinkState {

    public static boolean payEnabled;
    public static boolean googlePayEnabled;
    public static DeepLinkEvent deepLinkEvent;

    private DeepLinkState() {
    }
}
