package com.lordenia.liveabroad.entityBus;

/**
 * The number of users online in the fate-match group.
 */
public class FateMatchMember {
    private int num;

    public FateMatchMember(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
