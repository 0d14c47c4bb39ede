/*
 * Binds each local payment method to a row showing its icon, its name and a fixed arrow image.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.entity.LocalPayway;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

public class LocalPaywayAdapter extends BaseQuickAdapter<LocalPayway, BaseViewHolder> {

    public LocalPaywayAdapter(@Nullable List<LocalPayway> data) {
        super(R.layout.item_payway_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalPayway item) {

        // Both images go through ImageLoader with a drawable resource id boxed as Integer rather
        // than a URL; the arrow is the same on every row, while the icon id comes from the payway
        // item.
        ImageLoader.load(mContext, Integer.valueOf(R.drawable.arrow), (ImageView) helper.getView(R.id.paywayArrow));
        ImageLoader.load(mContext, Integer.valueOf(item.getPayIcon()), (ImageView) helper.getView(R.id.paywayIcon));
        helper.setText(R.id.paywayName, item.getPayName());
    }
}
