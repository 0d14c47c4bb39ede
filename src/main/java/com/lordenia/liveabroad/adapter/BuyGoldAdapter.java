package com.lordenia.liveabroad.adapter;

import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.entity.BuyGoldBean;

import java.util.List;

/**
 * Gold packages of the India / Indonesia top-up screens: amount of gold and local price.
 */
public class BuyGoldAdapter extends BaseQuickAdapter<BuyGoldBean, BaseViewHolder> {

    public BuyGoldAdapter(@Nullable List<BuyGoldBean> data) {
        super(R.layout.activity_buygold_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyGoldBean item) {
        helper.setText(R.id.gold, item.getValue() + mContext.getString(R.string.gold));
        // The price is in whole local units, shown after the currency symbol.
        helper.setText(R.id.price, (item.getSymbol() == null ? "" : item.getSymbol()) + item.getStringPrice());
        helper.itemView.setSelected(item.isGoldSelectStatus());
    }
}
