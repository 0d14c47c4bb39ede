/*
 * Binds the rows of a recycler list of guard users. Each row loads the user's head image into its
 * icon view, using the controller's context for the image loader.
 */
package com.lordenia.liveabroad.live;

import android.content.Context;
import android.widget.ImageView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.GuardUserListBean;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

final class GuardUserAdapter extends BaseRecyclerAdapter {
    private LiveRoomControllerAdapter controller;

    GuardUserAdapter(LiveRoomControllerAdapter controller, Context context, List datas, int itemLayoutId) {
        super(context, datas, R.layout.item_live_userlevel);
        this.controller = controller;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Object item, int position, boolean isScrolling) {
        // Every element of the data list must be a GuardUserInfoListBean, otherwise this cast
        // throws ClassCastException.
        GuardUserListBean.GuardUserInfoListBean listBean = (GuardUserListBean.GuardUserInfoListBean) item;
        ImageLoader.load(controller.mContext, listBean.getHeadImage(), (ImageView) holder.getView(R.id.userIcon));
    }
}
