package com.lordenia.liveabroad.entityBus;

/**
 * A push message arrived.
 */
public class PushEvent {
}
