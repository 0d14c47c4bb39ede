/*
 * Grid adapter that shows one fixed-size page of a shared gift list. Each instance gets the whole
 * list and a page number, and maps cell i to list index page * 8 + i. The grid always has eight
 * cells, and any cell beyond the end of the list is drawn blank. A marker image is shown on gifts
 * whose current flag is set.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.GiftItem;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.ArrayList;

public final class GiftGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GiftItem> gifts;
    private final LayoutInflater inflater;
    private int page;
    /**
     * Cells per page. getCount returns this rather than the number of remaining gifts, so a partly
     * filled last page still has eight cells.
     */
    private int pageSize = 8;

    public GiftGridAdapter(Context context, ArrayList<GiftItem> arrayList, int i) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.gifts = arrayList;
        this.page = i;
    }

    @Override
    public final int getCount() {
        return this.pageSize;
    }

    @Override
    public final Object getItem(int i) {
        // Example: page 2, cell 3 maps to index 19; with 18 gifts that is past the end, so an
        // empty string comes back instead of a GiftItem and callers must check the type.
        if ((this.page * this.pageSize) + i < this.gifts.size()) {
            return this.gifts.get((this.page * this.pageSize) + i);
        }
        return "";
    }

    @Override
    public final long getItemId(int i) {
        // Ids are global list indexes, so they stay distinct across pages.
        return (this.page * this.pageSize) + i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        GiftViewHolder cur;
        if (view == null) {
            view2 = this.inflater.inflate(R.layout.item_gift, null, false);
            cur = new GiftViewHolder(this);
            cur.icon = (ImageView) view2.findViewById(R.id.icon);
            cur.name = (TextView) view2.findViewById(R.id.name);
            cur.coin = (TextView) view2.findViewById(R.id.coin);
            cur.cur = (ImageView) view2.findViewById(R.id.cur);
            view2.setTag(cur);
        } else {
            view2 = view;
            cur = (GiftViewHolder) view.getTag();
        }
        // Holds the global list index of this cell, page * pageSize + i, whatever the variable is
        // called.
        int page = (this.page * this.pageSize) + i;
        // For a cell past the list, the marker is hidden and name, coin and icon are cleared.
        if (page > this.gifts.size() - 1) {
            cur.cur.setVisibility(View.GONE);
            cur.name.setText("");
            cur.coin.setText("");
            cur.icon.setImageDrawable(null);
        } else {
            cur.name.setText(this.gifts.get(page).getGift_name());
            cur.coin.setText(this.gifts.get(page).getGift_coin() + this.context.getString(R.string.gold));
            ImageLoader.loadWithPlaceholder(this.context, this.gifts.get(page).getGift_icon(), cur.icon, R.drawable.msg_gift, 110, 110);
            // The marker is set in both branches because a recycled cell keeps the visibility left
            // by its previous gift.
            if (this.gifts.get(page).isGift_iscur()) {
                cur.cur.setVisibility(View.VISIBLE);
            } else {
                cur.cur.setVisibility(View.GONE);
            }
        }
        return view2;
    }
}
