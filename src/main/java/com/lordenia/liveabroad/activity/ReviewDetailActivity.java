package com.lordenia.liveabroad.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.VideoBean;
import com.lordenia.liveabroad.utils.ImageLoader;

/**
 * Review details of one of the user's videos (extra "video", a VideoBean), opened from the
 * rejected tile of VideoEditAdapter: the cover, the review state and the upload rules a rejected
 * video broke.
 */
public class ReviewDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_review_detail;
    }

    @Override
    protected void initView() {
        VideoBean video = (VideoBean) getIntent().getSerializableExtra("video");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ImageLoader.load(this, video.getCoverUrl(), findViewById(R.id.iv_cover));
        ((TextView) findViewById(R.id.tv_status)).setText(statusText(video.getStatus()));
        ((TextView) findViewById(R.id.tv_rules)).setText(R.string.review_reject_rules);
    }

    /**
     * The same labels as the video grid: 0 in review, 2 rejected, 3 published, 9 deleted.
     */
    private int statusText(int status) {
        switch (status) {
            case 0:
                return R.string.album_auth_ing;
            case 3:
                return R.string.publishav_code;
            case 9:
                return R.string.album_auth_delete;
            default:
                return R.string.album_auth_reject;
        }
    }
}
