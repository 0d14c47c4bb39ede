/*
 * Records a tapped price row as the fragment's priceIndex and redraws the whole price list, so
 * DriveSeatPriceAdapter repaints the new row red and the old one white.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenia.liveabroad.adapter.RecyclerItemClickListener;

final class DriveSeatItemClickListener implements RecyclerItemClickListener {
    private DriveSeatFragment fragment;

    DriveSeatItemClickListener(DriveSeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView parent, View view, int position, Object model) {
        this.fragment.priceIndex = position;
        this.fragment.priceAdapter.notifyDataSetChanged();
    }

}
