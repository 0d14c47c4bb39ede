/*
 * Binds rows of the likes list with the fragment_msg_like_item layout. All per-row work is left to
 * the static MsgLikeFragment.bindItem, which receives the fragment, the holder, the MsgGiftItem
 * and its position.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Context;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.MsgGiftItem;

import java.util.List;

final class MsgLikeAdapter extends BaseRecyclerAdapter {
    private MsgLikeFragment fragment;

    MsgLikeAdapter(MsgLikeFragment fragment, Context context, List<MsgGiftItem> data, int layoutId) {
        super(context, (List) null, R.layout.fragment_msg_like_item);
        this.fragment = fragment;
    }

    @Override
    public final void convert(BaseRecyclerHolder holder, Object model, int position, boolean isScrolling) {
        MsgGiftItem item = (MsgGiftItem) model;
        MsgLikeFragment.bindItem(this.fragment, holder, item, position);
    }

}
