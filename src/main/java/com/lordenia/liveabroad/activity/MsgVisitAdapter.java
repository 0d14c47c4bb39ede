/*
 * Recycler adapter for visit rows that inflates fragment_msg_visit_item and leaves all row binding
 * to MsgVisitActivity.bindVisitItem.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.MsgGiftItem;

import java.util.List;

final class MsgVisitAdapter extends BaseRecyclerAdapter<MsgGiftItem> {
    private MsgVisitActivity activity;

    MsgVisitAdapter(MsgVisitActivity activity, Context context, List<MsgGiftItem> objects, int what) {
        super(context, null, R.layout.fragment_msg_visit_item);
        this.activity = activity;
    }

    @Override
    public final void convert(BaseRecyclerHolder holder, MsgGiftItem item, int position, boolean updated) {
        // Binding lives in the activity, so changes to how a visit row looks are made in
        // bindVisitItem rather than in this adapter.
        this.activity.bindVisitItem(holder, item, position);
    }
}
