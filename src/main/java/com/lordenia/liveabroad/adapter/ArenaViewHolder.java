/*
 * Looks up the arena row's views once, when the holder is made, so binding code reads the title,
 * description, icon, close and enter views from these fields instead of searching the row again.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;

/**
 * The arena row of the hot-live list (arena_bar).
 */
final class ArenaViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    TextView desc;
    ImageView icon;
    ImageView closeButton;
    View enterButton;

    ArenaViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.tvTitle);
        desc = view.findViewById(R.id.tvDesc);
        icon = view.findViewById(R.id.ivIcon);
        closeButton = view.findViewById(R.id.ivClose);
        enterButton = view.findViewById(R.id.btEnterArena);
    }
}
