/*
 * Callback pair with a refresh signal and a delivery of a Userinfo list together with an int
 * value.
 */
package com.lordenia.liveabroad.adapter;

import com.lordenia.liveabroad.entity.Userinfo;

import java.util.List;

public interface DataCallback {
    void onRefresh();

    void onUsersLoaded(List<Userinfo> list, int i);
}
