package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.InviteBean;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.ArrayList;

/**
 * The invited users of an invite tab: avatar and nick, led by the place in the list on the
 * ranking tab (type 1). A tap hands the user's id to the OnUserClickListener.
 */
public class FragmentInviteAdapter extends BaseRecyclerAdapter<InviteBean> {

    private final int type;
    private OnUserClickListener userClickListener;

    public FragmentInviteAdapter(Context context, int type) {
        super(context, new ArrayList<InviteBean>(), R.layout.item_invite_user);
        this.type = type;
        setOnItemClickListener((RecyclerItemClickListener) (parent, view, position, data) -> onUserClick((InviteBean) data));
    }

    public void setOnItemClickListener(OnUserClickListener listener) {
        this.userClickListener = listener;
    }

    private void onUserClick(InviteBean bean) {
        if (userClickListener != null) {
            userClickListener.onUserClick(bean.getUserId());
        }
    }

    @Override
    public void convert(BaseRecyclerHolder holder, InviteBean item, int position, boolean isScrolling) {
        holder.setVisible(R.id.tvInviteRank, type == 1);
        holder.setText(R.id.tvInviteRank, String.valueOf(position + 1));
        ImageLoader.loadAvatar(mContext, item.getHeadImg(), (ImageView) holder.getView(R.id.ivInviteAvatar));
        holder.setText(R.id.tvInviteNick, item.getNick());
    }
}
