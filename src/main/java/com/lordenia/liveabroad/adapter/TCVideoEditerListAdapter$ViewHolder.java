/*
 * Holds one video cell's thumbnail, duration label and selection mark. They are looked up once
 * from the item view, so the adapter's bind step can update them without searching the view again.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;

public class TCVideoEditerListAdapter$ViewHolder extends RecyclerView.ViewHolder {
    final ImageView selectedIcon;
    private TCVideoEditerListAdapter adapter;
    final ImageView thumb;
    final TextView duration;

    public TCVideoEditerListAdapter$ViewHolder(TCVideoEditerListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // These ids must exist in item_ugc_video, which the adapter inflates. A missing id leaves
        // the field null and the bind step fails on it.
        thumb = itemView.findViewById(R.id.iv_thumb);
        duration = itemView.findViewById(R.id.tv_duration);
        selectedIcon = itemView.findViewById(R.id.iv_selected);
    }
}
