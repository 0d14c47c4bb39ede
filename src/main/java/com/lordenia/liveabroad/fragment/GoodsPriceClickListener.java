/*
 * Records a tapped price row as the goods fragment's selectedPriceIndex, then redraws the whole
 * price list so GoodsPriceAdapter moves the red highlight to that row.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenia.liveabroad.adapter.RecyclerItemClickListener;

final class GoodsPriceClickListener implements RecyclerItemClickListener {
    private GoodsFragment fragment;

    GoodsPriceClickListener(GoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView parent, View view, int position, Object model) {
        this.fragment.selectedPriceIndex = position;
        this.fragment.priceAdapter.notifyDataSetChanged();
    }

}
