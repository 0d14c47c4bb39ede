package com.lordenia.liveabroad.entityBus;

/**
 * Posted after a guard was bought, so that the guard row refreshes.
 */
public class GuardianEvent {
}
