/*
 * Holds the views of one live room cell, looked up once by id when the cell is created, so binding
 * does not search the layout again.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;

/**
 * One live room cell of the hot-live grid (item_live_item).
 */
final class LiveItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The fields are package-private so the adapter in this package can set them directly.
     */
    ImageView cover;
    ImageView typeIcon;
    TextView nick;
    TextView title;
    TextView peopleNum;

    LiveItemViewHolder(View view) {
        super(view);
        cover = view.findViewById(R.id.ivCover);
        typeIcon = view.findViewById(R.id.ivTypeIcon);
        nick = view.findViewById(R.id.tvNick);
        title = view.findViewById(R.id.tvTitle);
        peopleNum = view.findViewById(R.id.tvPeopleNum);
    }
}
