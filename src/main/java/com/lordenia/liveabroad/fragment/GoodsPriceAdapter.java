/*
 * Binds each price option of the selected inventory item to an item_buy_guard_list row, showing
 * the day count and the price each followed by its localized unit, and paints the row at the
 * fragment's selectedPriceIndex red.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Context;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.GoodsListBean;

import java.util.List;

final class GoodsPriceAdapter extends BaseRecyclerAdapter {
    private GoodsFragment fragment;

    GoodsPriceAdapter(GoodsFragment fragment, Context context, List<GoodsListBean.UserInvenListBean.PriceInfoListBean> data, int layoutId) {
        super(context, (List) null, R.layout.item_buy_guard_list);
        this.fragment = fragment;
    }

    @Override
    public final void convert(BaseRecyclerHolder holder, Object model, int position, boolean isScrolling) {
        GoodsListBean.UserInvenListBean.PriceInfoListBean bean = (GoodsListBean.UserInvenListBean.PriceInfoListBean) model;
        holder.setText(R.id.tv_day, bean.getDay() + this.fragment.getString(R.string.day));
        holder.setText(R.id.tv_price, bean.getPrice() + this.fragment.getString(R.string.gold));
        // Example: with selectedPriceIndex 0, the first row is red and every later row is white.
        // The white branch resets recycled rows that were red before.
        if (this.fragment.selectedPriceIndex == position) {
            holder.getView(R.id.ll_price_bg).setBackgroundResource(R.drawable.red_bg);
            return;
        }
        holder.getView(R.id.ll_price_bg).setBackgroundResource(R.drawable.white_card_bg);
    }

}
