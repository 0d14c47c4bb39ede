/*
 * Binds video entries to a recycler list for the anchor activity, drawing each row from the
 * fragment_peng_item layout and filling it with the video's cover image.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.VideoBean;

import java.util.List;

final class AnchorPengAdapter extends BaseRecyclerAdapter {
    private AnchorPengActivity activity;

    AnchorPengAdapter(AnchorPengActivity anchorPengActivity,
                      Context context,
                      List dataList,
                      int layoutId) {
        super(context, null, R.layout.fragment_peng_item);
        activity = anchorPengActivity;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Object item, int position, boolean isScrolling) {
        // Every item reaching this method must be a VideoBean; any other type throws
        // ClassCastException at this cast.
        VideoBean bean = (VideoBean) item;
        holder.setImageByUrl(R.id.img_thumb, bean.getCoverUrl());
    }
}
