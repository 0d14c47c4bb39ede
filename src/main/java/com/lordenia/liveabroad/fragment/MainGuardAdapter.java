/*
 * Recycler adapter for MainFragment that shows one guard user's avatar in each row.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Context;
import android.widget.ImageView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.GuardUserListBean;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

final class MainGuardAdapter extends BaseRecyclerAdapter {
    private MainFragment fragment;

    MainGuardAdapter(MainFragment f, Context context, List datas, int layoutId) {
        // The base adapter is given the item_live_userlevel layout and a null list.
        super(context, null, R.layout.item_live_userlevel);
        fragment = f;
    }

    @Override
    public final void convert(BaseRecyclerHolder holder, Object data, int position, boolean isScrolling) {
        // Each item must be a GuardUserInfoListBean; its head image is loaded into the row's
        // userIcon view, with the fragment's activity as context.
        GuardUserListBean.GuardUserInfoListBean imageUrl = (GuardUserListBean.GuardUserInfoListBean) data;
        ImageLoader.loadAvatar(fragment.getActivity(), imageUrl.getHeadImage(), (ImageView) holder.getView(R.id.userIcon));
    }
}
