/*
 * Binds each hot country's area name into a plain list row of the item_hot_coutries layout.
 */
package com.lordenia.liveabroad.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.entity.HotCountry;

import java.util.List;

public class HotCountriesAdapter extends BaseQuickAdapter<HotCountry, BaseViewHolder> {

    public HotCountriesAdapter(@Nullable List<HotCountry> data) {
        super(R.layout.item_hot_coutries, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HotCountry item) {
        // Only the area name is bound; no click handling is attached here.
        helper.setText(R.id.countryName, item.getAreaName());
    }
}
