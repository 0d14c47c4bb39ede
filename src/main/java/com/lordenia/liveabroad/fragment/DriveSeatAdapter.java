/*
 * Binds each vehicle entry of the drive-seat list to an item_driver_seat_list row: the vehicle
 * image and its background image are loaded through ImageLoader with the fragment's activity, and
 * the vehicle name is set as text.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Context;
import android.widget.ImageView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.DriverSeatBean;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

final class DriveSeatAdapter extends BaseRecyclerAdapter {
    private DriveSeatFragment fragment;

    DriveSeatAdapter(DriveSeatFragment fragment, Context context, List<DriverSeatBean.VehicleJsonBean> data, int layoutId) {
        super(context, (List) null, R.layout.item_driver_seat_list);
        this.fragment = fragment;
    }

    @Override
    public final void convert(BaseRecyclerHolder holder, Object model, int position, boolean isScrolling) {
        // The cast requires every model in this adapter's data to be a VehicleJsonBean.
        DriverSeatBean.VehicleJsonBean bean = (DriverSeatBean.VehicleJsonBean) model;
        ImageLoader.load(this.fragment.getActivity(), bean.getImage(), (ImageView) holder.getView(R.id.iv_guard));
        ImageLoader.load(this.fragment.getActivity(), bean.getBgImage(), (ImageView) holder.getView(R.id.rl_driver_bg));
        holder.setText(R.id.tv_driver_name, bean.getName());
    }

}
