/*
 * Pairs a coin amount with a selected flag. Both start at 0 and false, and each can change through
 * its setter.
 */
package com.lordenia.liveabroad.entity;

public class DaShangBean {
    private int coin;
    private boolean select;

    public DaShangBean() {
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
