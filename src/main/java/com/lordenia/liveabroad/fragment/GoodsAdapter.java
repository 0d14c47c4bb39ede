/*
 * Binds each inventory item of the goods screen to an item_my_goods row: the icon is loaded
 * through ImageLoader, the remaining date is formatted into the vip_expire_date string, the row at
 * selectedItemIndex is painted red and the others white, and an equipped marker shows when the
 * wear flag is 1.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.GoodsListBean;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

final class GoodsAdapter extends BaseRecyclerAdapter {
    private GoodsFragment fragment;

    GoodsAdapter(GoodsFragment fragment, Context context, List<GoodsListBean.UserInvenListBean> data, int layoutId) {
        super(context, (List) null, R.layout.item_my_goods);
        this.fragment = fragment;
    }

    @Override
    public final void convert(BaseRecyclerHolder holder, Object model, int position, boolean isScrolling) {
        GoodsListBean.UserInvenListBean bean = (GoodsListBean.UserInvenListBean) model;
        ImageLoader.load(this.fragment.getActivity(), bean.getIcon(), (ImageView) holder.getView(R.id.iv_goods));
        holder.setText(R.id.tv_time, String.format(this.fragment.getString(R.string.vip_expire_date), bean.getRemainDate()));
        if (this.fragment.selectedItemIndex == position) {
            holder.getView(R.id.rl_bg).setBackgroundResource(R.drawable.red_bg);
        } else {
            holder.getView(R.id.rl_bg).setBackgroundResource(R.drawable.white_card_bg);
        }
        // Any other wear value hides the marker with INVISIBLE, which keeps its space in the
        // layout. Both branches are needed because recycled rows keep their last visibility.
        if (bean.getWear() == 1) {
            holder.getView(R.id.tv_is_equit).setVisibility(View.VISIBLE);
            return;
        }
        holder.getView(R.id.tv_is_equit).setVisibility(View.INVISIBLE);
    }

}
