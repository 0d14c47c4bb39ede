/*
 * Starts a room with a searched host on tap. The host's user id goes into a one-element
 * ChatListItem list, and a Bundle carries it to FileSizeUtils.startRoom together with the row
 * position, the search activity's current page and type 4.
 */
package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.view.View;

import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.entity.SearchHostBean;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;

import java.util.ArrayList;

final class HostInviteClickListener implements View.OnClickListener {
    private SearchHostAdapter adapter;
    private SearchHostBean.UserDataBean bean;
    private int position;

    HostInviteClickListener(SearchHostAdapter adapter, SearchHostBean.UserDataBean item, int position) {
        this.adapter = adapter;
        this.bean = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ArrayList<ChatListItem> toList = new ArrayList<>();
        ChatListItem item = new ChatListItem();
        item.setUserId(bean.getUserId());
        toList.add(item);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // The page is read when the click happens, not when the row was bound, so it reflects any
        // paging done since then.
        bundle.putInt("page", adapter.activity.pageNum);
        bundle.putInt("type", 4);
        bundle.putSerializable("idList", toList);
        FileSizeUtils.startRoom(adapter.activity, bundle);
    }
}
