/*
 * Recycler adapter owned by LiveSearchActivity whose rows use the fragment_msg_like_item layout;
 * filling each row is delegated to the activity's convertLikeItem.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.MsgGiftItem;

import java.util.List;

final class LiveSearchAdapter extends BaseRecyclerAdapter {
    private LiveSearchActivity activity;

    LiveSearchAdapter(LiveSearchActivity liveSearchActivity,
                      Context context,
                      List dataList,
                      int layoutId) {
        super(context, dataList, R.layout.fragment_msg_like_item);
        activity = liveSearchActivity;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Object item, int position, boolean isScrolling) {
        // Items must be MsgGiftItem; the holder, item and position go unchanged to
        // convertLikeItem, which fills the row.
        MsgGiftItem result = (MsgGiftItem) item;

        activity.convertLikeItem(holder, result, position);
    }
}
