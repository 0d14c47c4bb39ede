package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.BuyvipBean;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;

import java.util.List;

/**
 * The VIP plans of the India / Indonesia VIP screens: term, price per month and saving. The plan
 * flagged isSelect is shown selected.
 */
public class BuyVipListAdapter extends BaseAdapter.CommonBaseAdapter<BuyvipBean.VipData> {

    public BuyVipListAdapter(Context context, List<BuyvipBean.VipData> data, boolean loadMoreEnabled) {
        super(context, data, loadMoreEnabled);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_vip;
    }

    @Override
    protected void convert(BaseAdapter.ViewHolder holder, BuyvipBean.VipData item, int position) {
        holder.getView(R.id.vipItemBg).setSelected(item.isSelect);
        holder.setText(R.id.tvVipTerm, String.format(context.getString(R.string.vip_month), item.month));
        // Prices are in hundredths, so price / (month × 100) is the price per month (a plan without
        // a month count is taken as one month).
        holder.setText(R.id.tvPricePerMonth, (item.symbol == null ? "" : item.symbol)
                + FileSizeUtils.divide(String.valueOf(item.price), String.valueOf(Math.max(item.month, 1) * 100), 2)
                + context.getString(R.string.buyvip_per_month));
        if (TextUtils.isEmpty(item.desc)) {
            holder.setText(R.id.tvVipDisconunt, "");
        } else if (AppStatus.logLevel == 2) {
            holder.setText(R.id.tvVipDisconunt, context.getString(R.string.buyvip_desc_save) + item.desc);
        } else {
            holder.setText(R.id.tvVipDisconunt, item.desc + context.getString(R.string.buyvip_desc_save));
        }
        // The sale badge is shown on the first plan only.
        holder.setVisibility(R.id.tvVipSale, position == 0 ? View.VISIBLE : View.GONE);
    }
}
