package com.lordenia.liveabroad.entityBus;

/**
 * A PK (malt) request id arrived.
 */
public class MaltEvent {
    private String maltId;

    public MaltEvent(String maltId) {
        this.maltId = maltId;
    }

    public String getMaltId() {
        return maltId;
    }
}
