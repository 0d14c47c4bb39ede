/*
 * Holds the four child views of one GiftGridAdapter cell, kept in the cell's tag so the cell can
 * be reused.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GiftViewHolder {
    ImageView cur;
    TextView coin;
    ImageView icon;
    TextView name;
    private GiftGridAdapter adapter;

    GiftViewHolder(GiftGridAdapter giftGridAdapter) {
        this.adapter = giftGridAdapter;
    }
}
