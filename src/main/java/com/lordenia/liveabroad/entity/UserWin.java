package com.lordenia.liveabroad.entity;

/**
 * The current user's own line of the PK win ranking (6029 userWin): place (0 = not ranked) and
 * the number of PKs won.
 */
public class UserWin {
    private int rank;
    private int winNum;

    public UserWin() {
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getWinNum() {
        return winNum;
    }

    public void setWinNum(int winNum) {
        this.winNum = winNum;
    }
}
