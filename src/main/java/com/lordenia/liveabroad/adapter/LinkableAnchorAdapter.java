/*
 * Lists anchors that can be linked, with each row showing the anchor's nickname and avatar image.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.entity.LinkableAnchor;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

public class LinkableAnchorAdapter extends BaseQuickAdapter<LinkableAnchor, BaseViewHolder> {

    public LinkableAnchorAdapter(@Nullable List<LinkableAnchor> data) {
        super(R.layout.item_linkable_anchor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LinkableAnchor item) {
        helper.setText(R.id.tvAnchorNick, item.getNick());
        // mContext is the BaseQuickAdapter's context; the avatar view is fetched from the row and
        // cast to ImageView for loadAvatar.
        ImageLoader.loadAvatar(mContext, item.getHeadImg(), (ImageView) helper.getView(R.id.ivAnchorAvatar));
    }
}
