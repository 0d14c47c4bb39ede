/*
 * Binds a list of guard users to recycler rows on the live screen, showing only each user's
 * avatar.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;
import android.widget.ImageView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.GuardUserListBean;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

final class GuardUserAdapter extends BaseRecyclerAdapter {

    private LiveV2Activity activity;

    GuardUserAdapter(LiveV2Activity activity, Context context, List datas, int layoutResId) {
        // Rows always use item_live_userlevel, whatever layoutResId is passed in.
        super(context, datas, R.layout.item_live_userlevel);
        this.activity = activity;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Object itemData, int position, boolean isScrolling) {
        // Every item must be a GuardUserInfoListBean, or this cast throws ClassCastException.
        GuardUserListBean.GuardUserInfoListBean model = (GuardUserListBean.GuardUserInfoListBean) itemData;
        ImageLoader.loadAvatar(activity, model.getHeadImage(), (ImageView) holder.getView(R.id.userIcon));
    }
}
