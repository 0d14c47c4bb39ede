/*
 * Grid adapter that shows one page of a shared Userinfo list, with four users per page. Each
 * instance gets the full list and a page number, and cell i maps to index page * 4 + i. getView
 * fills a cached UserViewHolder with the nickname, nation and avatar found at that index.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.view.RoundImageView;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

public final class UserGridAdapter extends BaseAdapter {
    private int columns = 4;
    private Context context;
    private final LayoutInflater inflater;
    private int page;
    private List<Userinfo> users;

    public UserGridAdapter(Context context, List<Userinfo> list, int page) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.users = list;
        this.page = page;
    }

    @Override
    public final int getCount() {
        // Full pages get four cells and the last page gets the remainder. With 10 users, page 0
        // gives 4 because 10 > 4, and page 2 gives 10 - 8 = 2. With exactly 8 users, page 1 takes
        // the else branch and still gives 8 - 4 = 4.
        return this.users.size() > (this.page + 1) * this.columns ? this.columns : this.users.size() - (this.page * this.columns);
    }

    @Override
    public final Object getItem(int position) {
        if ((this.page * this.columns) + position < this.users.size()) {
            return this.users.get((this.page * this.columns) + position);
        }
        // Past the end an empty string comes back instead of a Userinfo, so callers must check the
        // type before casting.
        return "";
    }

    @Override
    public final long getItemId(int position) {
        // Ids are global list indexes, so cells on different pages never share an id.
        return (this.page * this.columns) + position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        UserViewHolder userViewHolder;
        if (convertView == null) {
            itemView = this.inflater.inflate(R.layout.item_recyclever_recomand_hot, null, false);
            userViewHolder = new UserViewHolder(this);
            userViewHolder.avatar = itemView.findViewById(R.id.riv_header);
            userViewHolder.name = itemView.findViewById(R.id.tv_name);
            userViewHolder.address = itemView.findViewById(R.id.tv_address);
            itemView.setTag(userViewHolder);
        } else {
            itemView = convertView;
            userViewHolder = (UserViewHolder) convertView.getTag();
        }
        int index = (this.page * this.columns) + position;
        // An index past the list returns the cell unbound, so a recycled view keeps what it last
        // showed.
        if (index > this.users.size() - 1) {
            return itemView;
        }
        Userinfo userinfo = this.users.get(index);
        // The avatar's tag holds the position within the page, not the global list index.
        userViewHolder.avatar.setTag(Integer.valueOf(position));
        userViewHolder.name.setText(userinfo.getNick());
        userViewHolder.address.setText(userinfo.getNation());
        ImageLoader.loadWithPlaceholder(this.context, userinfo.getHeadImg(), userViewHolder.avatar, R.drawable.circle_rightbtn_off, 300, 300);
        return itemView;
    }
}
