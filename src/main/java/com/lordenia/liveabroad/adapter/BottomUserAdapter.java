/*
 * Builds one row per viewer from item_live_userlevel, with BaseQuickAdapter inflating the row and
 * calling convert for each item.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.entity.UserComparable;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

/**
 * The row of viewers' avatars along the bottom of the host's live screen.
 */
public class BottomUserAdapter extends BaseQuickAdapter<UserComparable, BaseViewHolder> {

    public BottomUserAdapter(@Nullable List<UserComparable> data) {
        super(R.layout.item_live_userlevel, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserComparable item) {
        // mContext is provided by BaseQuickAdapter. The user's icon is handed to
        // ImageLoader.loadCircle with the row's userIcon view.
        ImageLoader.loadCircle(mContext, item.getUserIcon(), (ImageView) helper.getView(R.id.userIcon));
    }
}
