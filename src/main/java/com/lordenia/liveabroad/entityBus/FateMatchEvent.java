package com.lordenia.liveabroad.entityBus;

/**
 * Fate-match progress: the type (1 matching with a countdown, 2 ended, 3 matched) and the seconds.
 */
public class FateMatchEvent {
    private int eventType;
    private int seconds;

    public FateMatchEvent(int eventType, int seconds) {
        this.eventType = eventType;
        this.seconds = seconds;
    }

    public int getEventType() {
        return eventType;
    }

    public int getSeconds() {
        return seconds;
    }
}
