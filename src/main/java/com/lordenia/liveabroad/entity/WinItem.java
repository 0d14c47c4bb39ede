/*
 * A mutable ranking row filled through setters after the no-argument constructor, so every field
 * is 0 or null until it is set. Rank and winNum are independent values here: nothing recomputes a
 * place from the win count or checks that rows are in order.
 */
package com.lordenia.liveabroad.entity;

/**
 * One row of the PK win ranking (6029 winList): place, the anchor and the number of PKs won.
 */
public class WinItem {
    private int rank;
    private int userId;
    private String nick;
    private String headImg;
    private int winNum;

    public WinItem() {
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getWinNum() {
        return winNum;
    }

    public void setWinNum(int winNum) {
        this.winNum = winNum;
    }
}
