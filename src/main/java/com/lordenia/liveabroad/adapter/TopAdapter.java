/*
 * Shows users from PopBean entries as cells with an avatar and a shortened nickname. setBeans
 * replaces the contents and redraws, and before its first call the count is zero. Two id values
 * show fixed drawables instead of a loaded avatar.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.PopBean;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.ArrayList;

public class TopAdapter extends RecyclerView.Adapter {
    private Context context;
    public TopAdapter(Context context) {
        this.context = context;
    }
    ArrayList<PopBean> beans;
    public final void setBeans(ArrayList<PopBean> beans) {
        // The list is created on first use and reused afterwards. A null argument makes addAll
        // throw after the old entries have already been cleared.
        if (this.beans == null) {
            this.beans = new ArrayList<>();
        } else {
            this.beans.clear();
        }
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.beans != null ? this.beans.size() : 0;
    }

    PopSelectListener listener;
    public final void setListener(PopSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_main_first_recommend_spreaditem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TopViewHolder viewHolder = (TopViewHolder) holder;
        PopBean popBean = beans.get(position);
        // Id 0 shows the pop_empty drawable and id -1 the add icon. Any other id loads headImg
        // through ImageLoader.loadAvatar.
        if (popBean.getId() == 0) {
            viewHolder.image.setImageResource(R.drawable.pop_empty);
        } else if (popBean.getId() == -1) {
            viewHolder.image.setImageResource(R.drawable.main_tab_first_add);
        } else {
            ImageLoader.loadAvatar(context, popBean.getHeadImg(), viewHolder.image);
        }
        // The nickname goes through FileSizeUtils.truncate with a limit of 4.
        viewHolder.nick.setText(FileSizeUtils.truncate(popBean.getNick(), 4));
    }
}
