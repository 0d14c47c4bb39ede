/*
 * Lists share targets with BaseQuickAdapter, each row showing a ShareItem's icon, loaded through
 * ImageLoader, and its name.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.entity.ShareItem;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

public class ShareAdapter extends BaseQuickAdapter {
    public ShareAdapter(@Nullable List data) {
        super(R.layout.item_share, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be ShareItem instances, or the cast throws.
        ShareItem share = (ShareItem) item;
        ImageLoader.load(mContext, share.getIcon(), (ImageView) helper.getView(R.id.shareIcon));
        helper.setText(R.id.shareName, share.getName());
    }
}
