package com.lordenia.liveabroad.entityBus;

/**
 * Posted when the IM account is logged in elsewhere.
 */
public class ForceOfflineEvent {
}
