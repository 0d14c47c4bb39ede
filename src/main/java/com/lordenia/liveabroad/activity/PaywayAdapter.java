package com.lordenia.liveabroad.activity;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

/**
 * The payment methods offered by the server, one row each with its name.
 */
public class PaywayAdapter extends BaseQuickAdapter<Payway, BaseViewHolder> {

    public PaywayAdapter(@Nullable List<Payway> data) {
        super(R.layout.item_payway_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Payway item) {
        ImageLoader.load(mContext, Integer.valueOf(R.drawable.arrow), (ImageView) helper.getView(R.id.paywayArrow));
        // A server payway carries no icon.
        helper.setGone(R.id.paywayIcon, false);
        helper.setText(R.id.paywayName, item.getName());
    }
}
