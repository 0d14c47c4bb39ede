/*
 * Fills item_video_edit tiles through BaseQuickAdapter. Each VideoBean is either an add tile or a
 * video with a cover and a review-status overlay. convert picks the overlay from the status code,
 * and a rejected video gets a link that opens ReviewDetailActivity with the bean.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.activity.ReviewDetailActivity;
import com.lordenia.liveabroad.entity.VideoBean;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

public class VideoEditAdapter extends BaseQuickAdapter {
    public VideoEditAdapter(@Nullable List data) {
        super(R.layout.item_video_edit, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object object) {
        VideoBean videoBean = (VideoBean) object;
        // The add tile hides the status label and the reject panel, and shows the auth_add
        // drawable where the cover would be.
        if (videoBean.isAdd()) {
            helper.setVisible(R.id.statu, false);
            helper.setVisible(R.id.llReject, false);
            helper.setImageResource(R.id.iv, R.drawable.auth_add);
        } else {
            ImageLoader.load(mContext, videoBean.getCoverUrl(), helper.getView(R.id.iv));
            // Codes 0, 3 and 9 show only the status label, with album_auth_ing, publishav_code or
            // album_auth_delete. Code 1 hides both overlays, and code 2 shows the reject panel
            // with the album_auth_reject label. Any other code changes no overlay visibility, so
            // those views stay as the recycled holder last left them.
            switch (videoBean.getStatus()) {
                case 0:
                    helper.setVisible(R.id.llReject, false);
                    helper.setVisible(R.id.statu, true);
                    helper.setText(R.id.statu, mContext.getResources().getString(R.string.album_auth_ing));
                    break;
                case 1:
                    helper.setVisible(R.id.llReject, false);
                    helper.setVisible(R.id.statu, false);
                    break;
                case 2:
                    helper.setVisible(R.id.llReject, true);
                    ImageLoader.load(mContext, R.drawable.ic_review_reject, helper.getView(R.id.ivReject));
                    // This listener is set only in the reject case, and it uses the bean captured
                    // for this bind.
                    helper.getView(R.id.tvMoreInfo).setOnClickListener(v -> openReviewDetail(videoBean, v));
                    helper.setVisible(R.id.statu, true);
                    helper.setText(R.id.statu, mContext.getResources().getString(R.string.album_auth_reject));
                    break;
                case 3:
                    helper.setVisible(R.id.llReject, false);
                    helper.setVisible(R.id.statu, true);
                    helper.setText(R.id.statu, mContext.getResources().getString(R.string.publishav_code));
                    break;
                case 9:
                    helper.setVisible(R.id.llReject, false);
                    helper.setVisible(R.id.statu, true);
                    helper.setText(R.id.statu, mContext.getResources().getString(R.string.album_auth_delete));
                    break;
            }
        }
    }

    /**
     * Passes the whole bean as a Serializable extra under "video", and the started activity must
     * read that key.
     */
    private void openReviewDetail(VideoBean item, View v) {
        Intent intent = new Intent(mContext, ReviewDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("video", item);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
