/*
 * Starts a goods purchase through the static GoodsFragment.purchaseGoods on click, but only when
 * the fragment's inventory list has at least one entry.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

final class GoodsClickListener implements View.OnClickListener {
    private GoodsFragment fragment;

    GoodsClickListener(GoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        if (this.fragment.inventoryList.size() > 0) {
            GoodsFragment.purchaseGoods(this.fragment);
        }
    }

}
