/*
 * Binds each BuyGoldBean of the gold purchase list into an activity_buygold_item row, showing the
 * gold amount with the localized gold suffix and a USD price. The activity is kept only to resolve
 * string resources. The layout is fixed in the constructor, and the constructor's int argument is
 * not used.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.BuyGoldBean;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;

import java.util.List;

final class BuyGoldAdapter2 extends BaseRecyclerAdapter {
    private BuyGoldActivity activity;

    BuyGoldAdapter2(BuyGoldActivity activity, Context context, List list, int i) {
        super(context, list, R.layout.activity_buygold_item);
        this.activity = activity;
    }

    @Override
    public final void convert(BaseRecyclerHolder holder, Object o, int i, boolean b) {
        BuyGoldBean bean = (BuyGoldBean) o;
        holder.setText(R.id.gold, bean.getValue() + activity.getString(R.string.gold));
        // The stored price is divided by 100 before the USD prefix is added, so a bean price of
        // 1999 is shown as USD followed by 19.99.
        holder.setText(R.id.price, AppStatus.logLevel == 2 ? "USD" +
                FileSizeUtils.divide(String.valueOf(bean.getPrice()), "100") : "USD" + FileSizeUtils.divide(String.valueOf(bean.getPrice()), "100"));
    }
}
