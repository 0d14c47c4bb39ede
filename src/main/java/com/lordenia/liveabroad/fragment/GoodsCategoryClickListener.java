package com.lordenia.liveabroad.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenia.liveabroad.adapter.RecyclerItemClickListener;

/**
 * Selects an inventory item, then installs it.
 */
final class GoodsCategoryClickListener implements RecyclerItemClickListener {
    private GoodsFragment fragment;

    GoodsCategoryClickListener(GoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView parent, View view, int position, Object model) {
        // The index is set before the redraw and the install, because both read selectedItemIndex.
        this.fragment.selectedItemIndex = position;
        this.fragment.goodsAdapter.notifyDataSetChanged();
        GoodsFragment host = this.fragment;
        GoodsFragment.installGoods(host, host.selectedItemIndex);
    }

}
