/*
 * Opens PersonHomeActivity for the user behind a tapped visit row, passing that user's id as the
 * id extra.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenia.liveabroad.adapter.RecyclerItemClickListener;
import com.lordenia.liveabroad.entity.MsgGiftItem;

final class MsgVisitItemClickListener implements RecyclerItemClickListener {
    private MsgVisitActivity activity;

    MsgVisitItemClickListener(MsgVisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, View itemView, int position, Object data) {
        MsgVisitActivity msgVisitActivity = this.activity;
        // Expects the row data to be a MsgGiftItem with a non-null mUserinfo; other data types
        // throw ClassCastException.
        msgVisitActivity.startActivity(new Intent(msgVisitActivity, PersonHomeActivity.class).putExtra("id", ((MsgGiftItem) data).mUserinfo.getUserId()));
    }
}
