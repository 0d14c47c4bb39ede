/*
 * Opens PersonHomeActivity for the user behind a tapped gift message row.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.adapter.RecyclerItemClickListener;
import com.lordenia.liveabroad.entity.MsgGiftItem;

final class MsgGiftItemClickListener implements RecyclerItemClickListener {
    private MsgGiftFragment fragment;

    MsgGiftItemClickListener(MsgGiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView parent, View view, int position, Object model) {
        MsgGiftFragment host = this.fragment;
        Intent intent = new Intent(host.getActivity(), PersonHomeActivity.class);
        // The model is cast to MsgGiftItem and its mUserinfo is read directly, so each row model
        // must be a MsgGiftItem with user info set. The user id is sent as the "id" extra.
        host.startActivity(intent.putExtra("id", ((MsgGiftItem) model).mUserinfo.getUserId()));
    }

}
