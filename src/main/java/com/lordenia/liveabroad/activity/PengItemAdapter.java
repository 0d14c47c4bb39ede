/*
 * Recycler adapter for MainPengActivity's video pages. Each item is bound by loading its cover URL
 * into the thumbnail of the fragment_peng_item layout.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.PengItem;

import java.util.List;

/**
 * MainPengActivity中 视频层面的适配器
 */
final class PengItemAdapter extends BaseRecyclerAdapter<PengItem> {
    private MainPengActivity activity;

    PengItemAdapter(MainPengActivity activity, Context context, List<PengItem> mData, int flag) {
        super(context, null, R.layout.fragment_peng_item);
        this.activity = activity;
    }

    @Override
    public void convert(BaseRecyclerHolder helper, PengItem item, int position, boolean notifyItem) {
        new StringBuilder("加载第").append(position).append("项UI");
        // Only the cover is bound here. The nickname, avatar and status of the selected item are
        // shown by PengPageChangeListener.
        helper.setImageByUrl(R.id.img_thumb, item.getCoverUrl());
    }
}
