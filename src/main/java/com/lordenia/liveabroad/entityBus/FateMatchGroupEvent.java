package com.lordenia.liveabroad.entityBus;

/**
 * Joining (true) or leaving (false) the fate-match group.
 */
public class FateMatchGroupEvent {
    private boolean join;

    public FateMatchGroupEvent(boolean join) {
        this.join = join;
    }

    public boolean isJoin() {
        return join;
    }
}
