package com.lordenia.liveabroad.entityBus;

/**
 * Posted when a fate-match dialog freezes matching.
 */
public class MatchFreezeEvent {
}
