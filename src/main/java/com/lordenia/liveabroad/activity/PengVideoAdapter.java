/*
 * Recycler adapter listing VideoBean items in PengActivity, each row showing its cover and a
 * status label chosen by the item's status code. Status 0, 3 and 9 show a text label, status 1
 * hides both the label and the reject block, and status 2 shows the reject block, whose more-info
 * link opens ReviewDetailActivity for that item. Codes outside these cases set no visibility, so
 * the row keeps whatever an earlier binding of the recycled holder left.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.VideoBean;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

final class PengVideoAdapter extends BaseRecyclerAdapter<VideoBean> {
    private PengActivity activity;

    PengVideoAdapter(PengActivity activity, Context context, List<VideoBean> objects, int what) {
        super(context, objects, R.layout.activity_peng_video_item);
        this.activity = activity;
    }

    @Override
    public final void convert(BaseRecyclerHolder holder, VideoBean item, int position, boolean updated) {
        holder.setImageByUrl(R.id.iv, item.getCoverUrl());
        // Each handled case sets both llReject and statu visibility because holders are reused;
        // for example, a status 1 row reusing a holder from a status 2 item must hide the reject
        // block again.
        switch (item.getStatus()) {
            case 0:
                holder.setVisible(R.id.llReject, false);
                holder.setVisible(R.id.statu, true);
                holder.setText(R.id.statu, this.activity.getString(R.string.album_auth_ing));
                return;
            case 1:
                holder.setVisible(R.id.llReject, false);
                holder.setVisible(R.id.statu, false);
                return;
            case 2:
                holder.setVisible(R.id.llReject, true);
                ImageLoader.load(this.activity, Integer.valueOf(R.drawable.ic_review_reject), (ImageView) holder.getView(R.id.ivReject));
                // The listener is set again on every bind, so it always opens the item that is
                // currently bound to this holder.
                holder.getView(R.id.tvMoreInfo).setOnClickListener(v -> openReviewDetail(item, v));
                holder.setVisible(R.id.statu, true);
                holder.setText(R.id.statu, this.activity.getString(R.string.album_auth_reject));
                return;
            case 3:
                holder.setVisible(R.id.llReject, false);
                holder.setVisible(R.id.statu, true);
                holder.setText(R.id.statu, this.activity.getString(R.string.publishav_code));
                return;
            case 9:
                holder.setVisible(R.id.llReject, false);
                holder.setVisible(R.id.statu, true);
                holder.setText(R.id.statu, this.activity.getString(R.string.album_auth_delete));
                return;
            default:
                return;
        }
    }

    private void openReviewDetail(VideoBean item, View v) {
        Intent reviewDetailIntent = new Intent(this.activity, ReviewDetailActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable needs VideoBean to be Serializable; ReviewDetailActivity receives it
        // under the key video.
        bundle.putSerializable("video", item);
        reviewDetailIntent.putExtras(bundle);
        this.activity.startActivity(reviewDetailIntent);
    }
}
