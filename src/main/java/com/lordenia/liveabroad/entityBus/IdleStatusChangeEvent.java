package com.lordenia.liveabroad.entityBus;

/**
 * Entering (true) or leaving (false) the idle-call state.
 */
public class IdleStatusChangeEvent {
    private boolean inIdle;

    public IdleStatusChangeEvent(boolean inIdle) {
        this.inIdle = inIdle;
    }

    public boolean isInIdle() {
        return inIdle;
    }
}
