package com.lordenia.liveabroad.entity;

/**
 * The PK scores (6036 malt, 6037 arena) as the server answers them: the PK fields of an IM item
 * (time, authorFromIncome, authorToIncome, authorToDiamond and the hasUserSend/userSend pairs).
 */
public class PkLiveData extends ImLvbItem {

    public PkLiveData() {
    }
}
