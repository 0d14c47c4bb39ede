/*
 * Opens PersonHomeActivity for the user of one liked message when its view is clicked. The item is
 * fixed when the listener is constructed, so each bound row needs its own instance.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.view.View;

import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.entity.MsgGiftItem;

final class MsgLikeUserClickListener implements View.OnClickListener {
    private MsgLikeFragment fragment;
    private MsgGiftItem item;

    MsgLikeUserClickListener(MsgLikeFragment fragment, MsgGiftItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        MsgLikeFragment host = this.fragment;
        Intent intent = new Intent(host.getActivity(), PersonHomeActivity.class);
        host.startActivity(intent.putExtra("id", this.item.mUserinfo.getUserId()));
    }

}
