package com.lordenia.liveabroad.entity;

public class UserWin {

    public UserWin() {
    }
}
