/*
 * Starts a room with the gift item's user when tapped. The user id is wrapped in a one-element
 * ChatListItem list and handed to FileSizeUtils.startRoom in a Bundle, together with the row
 * position, the activity's current page and type 4.
 */
package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.view.View;

import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.entity.MsgGiftItem;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;

import java.util.ArrayList;

final class GiftUserInviteClickListener implements View.OnClickListener {
    private LiveSearchActivity activity;
    private MsgGiftItem item;
    private int position;

    GiftUserInviteClickListener(LiveSearchActivity activity, MsgGiftItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ArrayList<ChatListItem> toList = new ArrayList<>();
        ChatListItem chatListItem = new ChatListItem();
        chatListItem.setUserId(item.mUserinfo.getUserId());
        toList.add(chatListItem);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("page", activity.pageNum);
        // Type 4 and these keys match what the host-search invite listener sends, so both entry
        // points reach startRoom with the same bundle shape.
        bundle.putInt("type", 4);
        bundle.putSerializable("idList", toList);
        FileSizeUtils.startRoom(activity, bundle);
    }
}
