/*
 * Lists VIP plans from VipItem entries, one of which is selected. addItems pre-selects plans
 * flagged as hot. convert records the row of any selected item it binds in selectedPosition and
 * builds a per-month price. selectPosition moves the choice and redraws the two rows involved, and
 * getSelectedItem reads mData at selectedPosition.
 */
package com.lordenia.liveabroad.adapter;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.VipItem;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.utils.SpanTextBuilder;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter {
    /**
     * Row of the chosen plan. It starts at 0 and changes through selectPosition or when a selected
     * item is bound, so it holds the last selected row that was bound.
     */
    private int selectedPosition = 0;

    public VipAdapter(@Nullable List data) {
        super(R.layout.item_vip, data);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object object) {
        VipItem item = (VipItem) object;
        if (item.isSelect()) {
            selectedPosition = helper.getLayoutPosition();
            helper.getView(R.id.vipItemBg).setSelected(true);
        } else {
            helper.getView(R.id.vipItemBg).setSelected(false);
        }

        // The setGone flag is true for every row except position 0.
        helper.setGone(R.id.tvVipSale, helper.getLayoutPosition() > 0);
        helper.setText(R.id.tvVipTerm, String.format(mContext.getResources().getString(R.string.vip_month), item.getMonth()));
        // The price goes to FileSizeUtils.divide as a string, with month*100 as the divisor and a
        // scale of 2. A price of 3000 for 3 months passes "3000" and "300". A null symbol becomes
        // empty text.
        priceText = new SpanTextBuilder()
                .append(item.getSymbol() == null ? "" : item.getSymbol()).setTextSize(15, true)
                .append(FileSizeUtils.divide(String.valueOf(item.getPrice()), String.valueOf(item.getMonth() * 100), 2)).setTextSize(20, true)
                .append(mContext.getResources().getString(R.string.buyvip_per_month)).setTextSize(15, true).setForegroundColor(mContext.getResources().getColor(R.color.gray_333))
                .build();
        helper.setText(R.id.tvPricePerMonth, priceText);

        if (!TextUtils.isEmpty(item.getDesc())) {
            // When AppStatus.logLevel is 2 the buyvip_desc_save text comes before the description,
            // and otherwise after it. An empty description clears the label, so a recycled row
            // shows no old text.
            if (AppStatus.logLevel == 2) {
                helper.setText(R.id.tvVipDisconunt, mContext.getString(R.string.buyvip_desc_save) + item.getDesc());
            } else {
                helper.setText(R.id.tvVipDisconunt, item.getDesc() + mContext.getString(R.string.buyvip_desc_save));
            }
        } else {
            helper.setText(R.id.tvVipDisconunt, "");
        }
    }

    public final void selectPosition(int position) {
        // Choosing the current row does nothing. Otherwise the old item is unmarked, the new one
        // is marked and both rows are redrawn, and position must be in range.
        if (position == selectedPosition) {
            return;
        }
        ((VipItem) mData.get(selectedPosition)).setSelect(false);
        ((VipItem) mData.get(position)).setSelect(true);
        notifyItemChanged(selectedPosition);
        notifyItemChanged(position);
        selectedPosition = position;
    }

    private SpannableStringBuilder priceText;

    /**
     * Each item with isHot 1 is marked selected before it is added. If several are marked,
     * selectedPosition ends on whichever selected row binds last.
     */
    public final void addItems(List<VipItem> vipItems) {
        for (int i = 0; i < vipItems.size(); i++) {
            if (vipItems.get(i).getIsHot() == 1) {
                vipItems.get(i).setSelect(true);
            }
        }
        addData(vipItems);
    }

    /**
     * Throws when mData has no entry at selectedPosition, for example when the list is empty.
     */
    public final VipItem getSelectedItem() {
        return (VipItem) mData.get(selectedPosition);
    }
}
