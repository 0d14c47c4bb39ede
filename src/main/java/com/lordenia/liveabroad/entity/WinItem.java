package com.lordenia.liveabroad.entity;

public class WinItem {

    public WinItem() {
    }
}
