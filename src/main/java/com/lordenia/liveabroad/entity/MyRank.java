/*
 * Mutable bean pairing a rank with a score; both are ints that read 0 until set.
 */
package com.lordenia.liveabroad.entity;

public class MyRank {
    private int rank;
    private int score;

    public MyRank() {
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
