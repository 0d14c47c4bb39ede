package com.lordenia.liveabroad.entity;

/**
 * Posted on EventBus after a paid order; gold is true for coins, false for VIP.
 */
public class PaySuccessUpdateEvent {
    private boolean gold;

    public PaySuccessUpdateEvent(boolean gold) {
        this.gold = gold;
    }

    public boolean isGold() {
        return gold;
    }
}
