package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

/**
 * The banks offered for a Codapay payment, one row each with the bank's name.
 */
public class CodapayBankAdapter extends BaseQuickAdapter<CodapayBank, BaseViewHolder> {

    public CodapayBankAdapter(@Nullable List<CodapayBank> data) {
        super(R.layout.item_payway_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CodapayBank item) {
        ImageLoader.load(mContext, Integer.valueOf(R.drawable.arrow), (ImageView) helper.getView(R.id.paywayArrow));
        // A bank carries no icon.
        helper.setGone(R.id.paywayIcon, false);
        helper.setText(R.id.paywayName, item.getBankName());
    }
}
