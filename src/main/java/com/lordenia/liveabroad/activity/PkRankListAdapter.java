/*
 * Binds each WinItem to an item_pk_rank row, turning the rank and win count into text and loading
 * the avatar into the row's image.
 */
package com.lordenia.liveabroad.activity;

import android.widget.ImageView;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.entity.WinItem;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

/**
 * Rows of PkRankActivity: place, avatar, nick and PKs won.
 */
final class PkRankListAdapter extends BaseQuickAdapter<WinItem, BaseViewHolder> {

    PkRankListAdapter(List<WinItem> data) {
        super(R.layout.item_pk_rank, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WinItem item) {
        // The numbers go through String.valueOf because an int passed to setText would be taken as
        // a string resource id.
        holder.setText(R.id.tvRank, String.valueOf(item.getRank()));
        holder.setText(R.id.tvNick, item.getNick());
        holder.setText(R.id.tvWinNum, String.valueOf(item.getWinNum()));
        ImageLoader.loadAvatar(mContext, item.getHeadImg(), (ImageView) holder.getView(R.id.ivAvatar));
    }
}
