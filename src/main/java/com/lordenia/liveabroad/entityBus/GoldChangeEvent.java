package com.lordenia.liveabroad.entityBus;

/**
 * Posted after the gold balance has changed, so that screens re-read it.
 */
public class GoldChangeEvent {
}
