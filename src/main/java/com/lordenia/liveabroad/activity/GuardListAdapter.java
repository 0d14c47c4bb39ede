/*
 * Fills each row of the guard user list with the user's nickname, head image and a badge chosen
 * from the guard id. Rows come from the data list handed to the constructor and use the
 * item_guard_user_list layout.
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

final class GuardListAdapter extends BaseRecyclerAdapter {
    private GuardListActivity activity;

    GuardListAdapter(GuardListActivity guardListActivity, Context context, List dataList, int layoutId) {
        super(context, dataList, R.layout.item_guard_user_list);
        activity = guardListActivity;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Object item, int position, boolean isScrolling) {
        GuardUserListBean.GuardUserInfoListBean bean = (GuardUserListBean.GuardUserInfoListBean) item;
        holder.setText(R.id.tv_guard_name, bean.getNick());
        ImageLoader.load(activity, bean.getHeadImage(),
                (ImageView) holder.getView(R.id.iv_guard_user));
        // Guard ids 1, 2 and 3 select bronze, silver and gold badges; for any other id no
        // background is set here, so the icon view keeps whatever background it already had.
        if (bean.getGuardId() == 1) {
            holder.getView(R.id.iv_guard_icon)
                    .setBackgroundResource(R.drawable.img_bronze_guard);
        } else if (bean.getGuardId() == 2) {
            holder.getView(R.id.iv_guard_icon)
                    .setBackgroundResource(R.drawable.img_silver_guard);
        } else if (bean.getGuardId() == 3) {
            holder.getView(R.id.iv_guard_icon)
                    .setBackgroundResource(R.drawable.img_gold_guard);
        }
    }
}
