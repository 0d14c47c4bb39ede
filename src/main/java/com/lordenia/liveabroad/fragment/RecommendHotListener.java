/*
 * Serves the hot recommendation list in two ways: picking a user opens a one-to-one ChatActivity
 * filled from that user's details, and a refresh either raises pageCount and loads or resets to
 * page 1 before loading.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;

import com.lordenia.liveabroad.adapter.DataCallback;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.tencent.imsdk.TIMConversationType;

import java.util.List;

final class RecommendHotListener implements DataCallback {
    private RecomandHotFragment fragment;

    RecommendHotListener(RecomandHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUsersLoaded(List<Userinfo> userList, int position) {
        RecomandHotFragment host = this.fragment;
        Intent chatIntent = new Intent(host.getActivity(), ChatActivity.class);
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        chatIntent.putExtra("chatType", TIMConversationType.C2C);
        // Concatenating with an empty string turns the id into a string, so the "userName" extra
        // is text, not an int.
        chatIntent.putExtra("userName", "" + userList.get(position).getUserId());
        chatIntent.putExtra("userNick", userList.get(position).getNick());
        chatIntent.putExtra("userHeadUrl", userList.get(position).getHeadImg());
        chatIntent.putExtra("userAuth", userList.get(position).getIsAuth());
        host.startActivity(chatIntent);
    }

    @Override
    public final void onRefresh() {
        // Example: page 3 with pageCount 2 takes the first branch, raising pageCount to 3 before
        // loadData. Page 2 with pageCount 2 takes the reset branch.
        if (this.fragment.page > this.fragment.pageCount) {
            this.fragment.pageCount++;
            this.fragment.loadData();
        } else {
            RecomandHotFragment.refreshUsers(this.fragment, false);
            RecomandHotFragment.loadPage(this.fragment, 1);
            this.fragment.loadData();
        }
    }

}
