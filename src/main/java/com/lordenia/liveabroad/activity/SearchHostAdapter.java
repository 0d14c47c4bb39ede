/*
 * Binds search results to rows of search_living_host. Each row shows the host's nickname and
 * avatar; tapping the live-status view starts a room with that host, and tapping the avatar opens
 * the host's profile.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;
import android.widget.ImageView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.SearchHostBean;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

final class SearchHostAdapter extends BaseRecyclerAdapter {
    final LiveSearchActivity activity;

    SearchHostAdapter(LiveSearchActivity activity, Context context, List datas, int layoutResId) {
        // The base class gets null in place of the passed list, and the row layout is fixed
        // whatever layoutResId says.
        super(context, null, R.layout.search_living_host);
        this.activity = activity;
    }
    /**
     * 当前 item 的数据对象
     *
     * @param holder   item 的view元素
     * @param itemData item 的数据对象
     * @param position position
     */

    @Override
    public void convert(BaseRecyclerHolder holder, Object itemData, int position, boolean isScrolling) {
        SearchHostBean.UserDataBean item = (SearchHostBean.UserDataBean) itemData;
        holder.setText(R.id.nickname, item.getNick());
        ImageLoader.loadAvatar(activity, item.getHeadImage(), (ImageView) holder.getView(R.id.roundimg));
        // New listeners are made on every bind, so a recycled row always acts on the item and
        // position bound to it last.
        holder.getView(R.id.liveSts).setOnClickListener(new HostInviteClickListener(this, item, position));
        holder.getView(R.id.roundimg).setOnClickListener(new HostHomeClickListener(this, item));
    }
}
