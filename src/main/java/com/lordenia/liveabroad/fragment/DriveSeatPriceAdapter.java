/*
 * Binds each price option of the current vehicle to an item_buy_guard_list row, showing the day
 * count and the price each followed by its localized unit, and paints the row at the fragment's
 * priceIndex red.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Context;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.DriverSeatBean;

import java.util.List;

final class DriveSeatPriceAdapter extends BaseRecyclerAdapter {
    private DriveSeatFragment fragment;

    DriveSeatPriceAdapter(DriveSeatFragment fragment, Context context, List<DriverSeatBean.VehicleJsonBean.PriceListBean> data, int layoutId) {
        super(context, (List) null, R.layout.item_buy_guard_list);
        this.fragment = fragment;
    }

    @Override
    public final void convert(BaseRecyclerHolder holder, Object model, int position, boolean isScrolling) {
        DriverSeatBean.VehicleJsonBean.PriceListBean bean = (DriverSeatBean.VehicleJsonBean.PriceListBean) model;
        holder.setText(R.id.tv_day, bean.getDay() + this.fragment.getString(R.string.day));
        holder.setText(R.id.tv_price, bean.getPrice() + this.fragment.getString(R.string.gold));
        // Example: with priceIndex 2, row 2 is red and rows 0, 1 and 3 are white. The white branch
        // is needed because a recycled row may still carry the red background.
        if (this.fragment.priceIndex == position) {
            holder.getView(R.id.ll_price_bg).setBackgroundResource(R.drawable.red_bg);
            return;
        }
        holder.getView(R.id.ll_price_bg).setBackgroundResource(R.drawable.white_card_bg);
    }

}
