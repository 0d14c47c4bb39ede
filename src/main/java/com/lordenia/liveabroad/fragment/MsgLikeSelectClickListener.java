/*
 * Opens a room for one liked message's user. The user id is wrapped in a single ChatListItem
 * inside a list, and startRoom receives that list as idList with the row position, the current
 * page and type 4.
 */
package com.lordenia.liveabroad.fragment;

import android.os.Bundle;
import android.view.View;

import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.entity.MsgGiftItem;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;

import java.util.ArrayList;

final class MsgLikeSelectClickListener implements View.OnClickListener {
    private MsgLikeFragment fragment;
    private MsgGiftItem item;
    private int position;

    MsgLikeSelectClickListener(MsgLikeFragment fragment, MsgGiftItem item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        ArrayList list = new ArrayList();
        ChatListItem chatItem = new ChatListItem();
        chatItem.setUserId(this.item.mUserinfo.getUserId());
        list.add(chatItem);
        Bundle bundle = new Bundle();
        bundle.putInt("position", this.position);
        // The page is read at click time, not when the listener is built, so it reflects any
        // paging done since the row was bound.
        bundle.putInt("page", this.fragment.page);
        bundle.putInt("type", 4);
        bundle.putSerializable("idList", list);
        FileSizeUtils.startRoom(this.fragment.getActivity(), bundle);
    }

}
