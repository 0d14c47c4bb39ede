package com.lordenia.liveabroad.entityBus;

/**
 * Asks a list to reload: where 1 is the recommend list, 2 the dynamic list.
 */
public class RefreshEvent {
    private int where;

    public RefreshEvent(int where) {
        this.where = where;
    }

    public int getWhere() {
        return where;
    }
}
